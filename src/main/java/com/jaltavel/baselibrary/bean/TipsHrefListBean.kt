package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import serialization.SerializedName2

/**
 * Parcelable so it can travel in a Bundle or Intent; every field has a default, so a payload
 * missing a key still builds. end, page, start and commonLongId stay mutable and can be changed
 * after parsing.
 */
@Parcelize
data class TipsHrefListBean(
    @SerializedName2(name = "end") var end: Int = 0,
    @SerializedName2(name = "page") var page: Int = 0,
    @SerializedName2(name = "start") var start: Int = 0,
    @SerializedName2(name = "url") val url: String = "",
    @SerializedName2(name = "userId") val userId: String = "",
    @SerializedName2(name = "userName") val userName: String = "",
    @SerializedName2(name = "userIcon") val userIcon: String? = "",
    @SerializedName2(name = "secondPage") val secondPage: Int = 0,
    @SerializedName2(name = "id") val id: String = "",
    @SerializedName2(name = "param") val param: String? = "",
    @SerializedName2(name = "font") val font: String? = "",

    //扩展参数
    @SerializedName2(name = "commonLongId")
    var commonLongId: Long = 0L
) : Parcelable
