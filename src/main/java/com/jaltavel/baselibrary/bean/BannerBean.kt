package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Keys come from the annotations, not the property names. Keep each key string exactly as written,
 * since any character change breaks matching.
 */
data class BannerBean(
    @SerializedName2(name = "img")
    val img: String,
    @SerializedName2(name = "url")
    val url: String,
    @SerializedName2(name = "title")
    val title: String,
    @SerializedName2(name = "expireTime")
    val expireTime: String,
    @SerializedName2(name = "jumpType")
    val jumpType: Int,
    @SerializedName2(name = "halfStatus ")
    val halfStatus: Int,
    @SerializedName2(name = "id")
    val id: Int

)
