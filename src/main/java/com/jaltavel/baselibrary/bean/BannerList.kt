package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is keyed by Gson's @SerializedName: single letters, and hyphenated keys for
 * homeBanner and taskBanner. The key "m" is skipped, and redBadBanner (key "h") holds a
 * ChatRedBadBanner object instead of a list.
 */
data class BannerList(
    @SerializedName("a")
    val dynamicBanner: List<BannerBean>,
    /** The chat page's second banner group. */
    @SerializedName("b")
    val chatBanner2: List<BannerBean>,
    @SerializedName("c")
    val chatPageAdBanner: List<BannerBean>,
    @SerializedName("d")
    val splashBanner: List<BannerBean>,
    @SerializedName("e")
    val homeDialogBanner: List<BannerBean>,
    @SerializedName("f")
    val homeTopBanner: List<BannerBean>,
    @SerializedName("g")
    val energyBanner: List<BannerBean>,
    /** The chat page's red-packet banner, shown alone in place of chatBanner2 when present. */
    @SerializedName("h")
    val redBadBanner: ChatRedBadBanner,
    @SerializedName("i")
    val mineBanner: List<BannerBean>,
    @SerializedName("j")
    val chatPageTopBanner: List<BannerBean>,
    @SerializedName("k")
    val familySquareBanner: List<BannerBean>,
    @SerializedName("l")
    val chatPageAdFamilyBanner: List<BannerBean>,
    @SerializedName("n")
    val rechargeBanner: List<BannerBean>,
    @SerializedName("o")
    val voiceRoomBanner: List<BannerBean>,
    @SerializedName("p")
    val chatPageAdFamily2Banner: List<BannerBean>,
    @SerializedName(value = "home-banner") val homeBanner: List<BannerBean>,
    @SerializedName(value = "task-banner") val taskBanner: List<BannerBean>
)
