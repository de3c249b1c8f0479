/*
 * Gson model of one banner: image, link, title, expiry text, jump type, half status and id. The
 * halfStatus field is filled from either of two accepted JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class BannerBean(
    @SerializedName("img")
    val img: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("expireTime")
    val expireTime: String,
    @SerializedName("jumpType")
    val jumpType: Int,
    @SerializedName("halfStatus ", alternate = ["halfStatus"])
    val halfStatus: Int,
    @SerializedName("id")
    val id: Int

)
