package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 设置信息数据类
 */
data class SettingInfo(
    @SerializedName("a")
    var a: Int,              // 通知模式 (Int类型)

    @SerializedName("b")
    var b: Int,              // 铃声开关 (Int类型)

    @SerializedName("c")
    var c: Int,              // 震动开关 (Int类型)

    @SerializedName("d")
    var d: Int,              // 消息气泡 (Int类型)

    @SerializedName("e")
    val e: Int,              // 字体尺寸 (Int类型)

    @SerializedName("f")
    val f: String,           // 背景路径 (String类型)

    @SerializedName("g")
    val g: String,           // 铃声路径 (String类型)

    @SerializedName("h")
    val h: Int,              // 隐私级别 (Int类型)

    @SerializedName("i")
    val i: Int               // 自动播放类型 (Int类型)
)
