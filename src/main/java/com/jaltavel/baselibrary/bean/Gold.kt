package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Combo result for a gift send. Fields a to m are read under their single-letter wire names
 * through @SerializedName. The trailing var fields carry no such name, so they hold local state.
 * intimacy is the only required value; every other field falls back to zero or null when absent.
 */
data class Gold(

    @SerializedName("a") //连击唯一id值
    val a: Long = 0,

    @SerializedName("b")//最小连击数
    val b: Int = 0,

    @SerializedName("c")// 最大连击数
    val c: Int = 0,

    @SerializedName("d")// 从 1~sendCount 内随机数
    val d: Int = 0,

    @SerializedName("e")// 显示进度
    val progress: Int = 0,

    @SerializedName("f")// 该组连击值总和
    var intimacy: Long,

    @SerializedName("g")// 连击名字，提供过渡连击名字
    val g: String? = null,

    @SerializedName("h")// 连击显示的礼物
    val h: GiftBean? = null,

    @SerializedName("i")// 当前处于多少连击数段
    val i: Int? = null,

    @SerializedName("j")// 命中的连击码值
    val j: String? = null,

    @SerializedName("k")// 动效地址 同 GiftFullScreenBean 里的 url
    val k: String? = null,

    @SerializedName("l") // 魔法表情
    val moHooGift: MoHooGift? = null,

    @SerializedName("m") // 通用文本
    val tipText: String? = null,


    // 发送的用户列表
    var sendGiftUserList: List<FamilyGiftUser>? = null,
    //发送成功的用户ID列表
    var successUsers: List<Long>? = null,

    // 当前处于多少连击数段描述
    var giftHintText: String? = null,

    // 连击文案 内容
    var giftProgressText: String? = null,

    // 连击文案颜色 范例："#940111:#FB36F4"  或者 "#00D594:#7FFFD4"
    var giftProgressColor: String? = null,

    // 连击 lottie特效下载地址
    var giftEffectUrl: String? = null,

    // 收入或支出文案
    var incomeOrExpendText: String? = null,

)
