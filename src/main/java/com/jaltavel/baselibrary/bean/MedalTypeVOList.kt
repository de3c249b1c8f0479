/*
 * A medal type with its levels; status alone is a var, and @Parcelize parcels the nested level
 * lists as well.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MedalTypeVOList(
    val medalType: Int = 0,
    val medalTypeName: String = "",
    val medalTypeIcon: String = "",
    var status: Int = 0,
    val speed: String = "",
    val medalLevelList: List<MedalLevelList>? = null
) : Parcelable
