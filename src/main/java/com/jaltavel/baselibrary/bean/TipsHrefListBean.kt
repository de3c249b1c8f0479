/*
 * Carries one link record that Gson fills from the JSON key named on each property, and that
 * Parcelize lets travel in Bundles. Every property has a default, so absent keys give zeros or
 * empty strings.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Only start, end, page and commonLongId can change after parsing.
 */
@Parcelize
data class TipsHrefListBean(
    @SerializedName("end") var end: Int = 0,
    @SerializedName("page") var page: Int = 0,
    @SerializedName("start") var start: Int = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("userId") val userId: String = "",
    @SerializedName("userName") val userName: String = "",
    @SerializedName("userIcon") val userIcon: String? = "",
    @SerializedName("secondPage") val secondPage: Int = 0,
    @SerializedName("id") val id: String = "",
    @SerializedName("param") val param: String? = "",
    @SerializedName("font") val font: String? = "",

    //扩展参数
    @SerializedName("commonLongId")
    var commonLongId: Long = 0L
) : Parcelable
