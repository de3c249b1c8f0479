package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is keyed by Gson's @SerializedName: single letters, and hyphenated keys for
 * homeBanner and taskBanner. The key "m" is skipped, and h holds a ChatRedBadBanner object
 * instead of a list.
 */
data class BannerList(
    @SerializedName("a")
    val a: List<BannerBean>,
    @SerializedName("b")
    val b: List<BannerBean>,
    @SerializedName("c")
    val c: List<BannerBean>,
    @SerializedName("d")
    val d: List<BannerBean>,
    @SerializedName("e")
    val e: List<BannerBean>,
    @SerializedName("f")
    val f: List<BannerBean>,
    @SerializedName("g")
    val g: List<BannerBean>,
    @SerializedName("h")
    val h: ChatRedBadBanner,
    @SerializedName("i")
    val i: List<BannerBean>,
    @SerializedName("j")
    val j: List<BannerBean>,
    @SerializedName("k")
    val k: List<BannerBean>,
    @SerializedName("l")
    val l: List<BannerBean>,
    @SerializedName("n")
    val n: List<BannerBean>,
    @SerializedName("o")
    val o: List<BannerBean>,
    @SerializedName("p")
    val p: List<BannerBean>,
    @SerializedName(value = "home-banner") val homeBanner: List<BannerBean>,
    @SerializedName(value = "task-banner") val taskBanner: List<BannerBean>
) {
    /** The chat page's red-packet banner, shown alone in place of group B when present. */
    val redBadBanner: ChatRedBadBanner? get() = h

    /** The chat page's second banner group. */
    val bannerGroupB: List<BannerBean>? get() = b
}
