package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 功能开关配置，单字母属性与同名 JSON 字段对应。
 */
data class SwitchConfigRes(
    @SerializedName("a")
    var a: Boolean,
    @SerializedName("b")
    var b: Boolean,

    @SerializedName("c")
    var c: NewRewardTaskRes?,

    @SerializedName("d")
    var d: Boolean,
    @SerializedName("e")
    var e: Boolean,
    @SerializedName("f")
    var f: Boolean,
    @SerializedName("g")
    var g: Boolean,
    /**
     *  banner列表
     */
    @SerializedName("h")
    var h: List<BannerBean>?,
    @SerializedName("i")
    var i: Boolean,
    @SerializedName("j")
    var j: Boolean,
    @SerializedName("k")
    var k: Boolean,
    @SerializedName("l")
    var l: Boolean,

    @SerializedName("m")
    var m: Boolean,

    @SerializedName("n")
    var n: Boolean,


    @SerializedName("o")
    var o: Boolean,

    @SerializedName("p")
    var p: Boolean,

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
     * Only a familySwitch of exactly 1 shows the family entry; 0 and every other value, including
     * unexpected codes, hide it.
     */
    fun showFamily(): Boolean {
        return familySwitch == 1
    }

    /**
     * A weChatPay of 1 means the WeChat payment option is hidden, so true here means gone, not
     * enabled; any other value keeps it shown.
     */
    fun weChatPayGone():Boolean{
        return weChatPay == 1
    }

    /** The online-notice entry (l), shown to female accounts. */
    val mediaEnabled: Boolean get() = l

    /** The "today's fate" quick-hello entry (k), shown to male accounts. */
    val chatEnabled: Boolean get() = k
}
