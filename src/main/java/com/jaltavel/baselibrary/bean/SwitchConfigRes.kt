package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * 功能开关配置，单字母属性与同名 JSON 字段对应。
 */
data class SwitchConfigRes(
    @SerializedName2("a")
    var a: Boolean,
    @SerializedName2("b")
    var b: Boolean,

    @SerializedName2("c")
    var c: NewRewardTaskRes?,

    @SerializedName2("d")
    var d: Boolean,
    @SerializedName2("e")
    var e: Boolean,
    @SerializedName2("f")
    var f: Boolean,
    @SerializedName2("g")
    var g: Boolean,
    /**
     *  banner列表
     */
    @SerializedName2("h")
    var h: List<BannerBean>?,
    @SerializedName2("i")
    var i: Boolean,
    @SerializedName2("j")
    var j: Boolean,
    @SerializedName2("k")
    var k: Boolean,
    @SerializedName2("l")
    var l: Boolean,

    @SerializedName2("m")
    var m: Boolean,

    @SerializedName2("n")
    var n: Boolean,


    @SerializedName2("o")
    var o: Boolean,

    @SerializedName2("p")
    var p: Boolean,

    @SerializedName2("weChatPay")
    var weChatPay:Int,

    @SerializedName2("loveStoryTextLengthLess")
    //爱情故事文字最小长度
    var loveStoryTextLengthLess: Int,
    @SerializedName2("loveStoryPicNumLess")
    //爱情故事图片最小张数
    var loveStoryPicNumLess: Int,

    //家族开关 1：展示
    @SerializedName2("familySwitch")
    var familySwitch: Int,

    @SerializedName2("pageEntry")
    var pageEntry:List<ConfigPage>?,

    @SerializedName2("myPageConfigs")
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
}
