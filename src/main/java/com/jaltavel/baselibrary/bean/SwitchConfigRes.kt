/*
 * Holds feature switch settings that Gson fills from JSON, mapping the short keys a through p and
 * several named keys onto booleans, integer flags, minimum thresholds, and lists of banners and
 * page configurations. The integer flags are turned into booleans by helper methods that compare
 * them against 1.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 功能开关配置，各属性的 JSON 字段名由 @SerializedName 给出。
 */
data class SwitchConfigRes(
    @SerializedName("a")
    var a: Boolean,
    @SerializedName("b")
    var showNewComerGift: Boolean,

    @SerializedName("c")
    var newRewardTask: NewRewardTaskRes?,

    @SerializedName("d")
    var showWindowFloat: Boolean,
    @SerializedName("e")
    var verifyRealPerson: Boolean,
    @SerializedName("f")
    var verifyPhone: Boolean,
    @SerializedName("g")
    var verifyRealName: Boolean,
    /**
     *  banner列表
     */
    @SerializedName("h")
    var advertisements: List<BannerBean>?,
    @SerializedName("i")
    var showDynamicEnergyTag: Boolean,
    @SerializedName("j")
    var showLoveStoryEnter: Boolean,
    @SerializedName("k")
    var showQuickHello: Boolean,
    @SerializedName("l")
    var showOnlineNotify: Boolean,

    @SerializedName("m")
    var showNextUnreadOnChat: Boolean,

    @SerializedName("n")
    var showQuickCallVideo: Boolean,


    @SerializedName("o")
    var showTopicEnter: Boolean,

    @SerializedName("p")
    var showReply: Boolean,

    @SerializedName("weChatPay")
    var weChatPay:Int,

    @SerializedName("loveStoryTextLengthLess")
    //爱情故事文字最小长度
    var loveStoryTextLengthLess: Int,
    @SerializedName("loveStoryPicNumLess")
    //爱情故事图片最小张数
    var loveStoryPicNumLess: Int,

    //家族开关 1：展示
    @SerializedName("familySwitch")
    var familySwitch: Int,

    @SerializedName("pageEntry")
    var pageEntry:List<ConfigPage>?,

    @SerializedName("myPageConfigs")
    var myPageConfigs:List<ConfigPage>?,


    ) {

    /**
     * Gives true only when familySwitch equals exactly 1; a value such as 0 or 2 gives false.
     */
    fun showFamily(): Boolean {
        return familySwitch == 1
    }

    /**
     * Gives true only when weChatPay is exactly 1; for example, 0 gives false.
     */
    fun weChatPayGone():Boolean{
        return weChatPay == 1
    }
}
