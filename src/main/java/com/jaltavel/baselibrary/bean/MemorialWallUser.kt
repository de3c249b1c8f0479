/*
 * A wall user's icon, id and name, parcelled by @Parcelize.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MemorialWallUser(
    val icon: String = "",
    val userId: Long = 0,
    val name: String = ""
) : Parcelable
