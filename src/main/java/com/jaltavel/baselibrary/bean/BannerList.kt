package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName
import s6.SerializedName2

/**
 * Fields use two annotations: the single-letter keys go through SerializedName2, while homeBanner
 * and taskBanner use Gson's SerializedName for hyphenated keys. The key "m" is skipped, and h
 * holds a ChatRedBadBanner object instead of a list.
 */
data class BannerList(
    @SerializedName2(name = "a")
    val a: List<BannerBean>,
    @SerializedName2(name = "b")
    val b: List<BannerBean>,
    @SerializedName2(name = "c")
    val c: List<BannerBean>,
    @SerializedName2(name = "d")
    val d: List<BannerBean>,
    @SerializedName2(name = "e")
    val e: List<BannerBean>,
    @SerializedName2(name = "f")
    val f: List<BannerBean>,
    @SerializedName2(name = "g")
    val g: List<BannerBean>,
    @SerializedName2(name = "h")
    val h: ChatRedBadBanner,
    @SerializedName2(name = "i")
    val i: List<BannerBean>,
    @SerializedName2(name = "j")
    val j: List<BannerBean>,
    @SerializedName2(name = "k")
    val k: List<BannerBean>,
    @SerializedName2(name = "l")
    val l: List<BannerBean>,
    @SerializedName2(name = "n")
    val n: List<BannerBean>,
    @SerializedName2(name = "o")
    val o: List<BannerBean>,
    @SerializedName2(name = "p")
    val p: List<BannerBean>,
    @SerializedName(value = "home-banner") val homeBanner: List<BannerBean>,
    @SerializedName(value = "task-banner") val taskBanner: List<BannerBean>
)
