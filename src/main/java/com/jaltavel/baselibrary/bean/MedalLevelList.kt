/*
 * A medal level made Parcelable by @Parcelize. subUserMedalList nests the same type, so a parcel
 * carries the whole sub-tree, and a null stands for no children.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MedalLevelList(
    val status: Int = 0,
    val medalName: String = "",
    val jumpPage: Int = 0,
    val subUserMedalList: List<MedalLevelList>? = null,
    val name: String = "",
    val img: String = "",
    val thumbImg: String = "",
    val url: String = "",
    val ownershipRatio: Int = 0,
    val level: Int = 0,
    val icon: String = "",
    val reduceIcon: String = "",
    val desc: String = "",
    val achieveAdd: Int = 0,
    val speed: String = ""
) : Parcelable
