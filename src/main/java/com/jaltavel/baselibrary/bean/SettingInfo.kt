package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * 设置信息数据类
 */
data class SettingInfo(
    @e_2(name = "a")
    var a: Int,              // 通知模式 (Int类型)

    @e_2(name = "b")
    var b: Int,              // 铃声开关 (Int类型)

    @e_2(name = "c")
    var c: Int,              // 震动开关 (Int类型)

    @e_2(name = "d")
    var d: Int,              // 消息气泡 (Int类型)

    @e_2(name = "e")
    val e: Int,              // 字体尺寸 (Int类型)

    @e_2(name = "f")
    val f: String,           // 背景路径 (String类型)

    @e_2(name = "g")
    val g: String,           // 铃声路径 (String类型)

    @e_2(name = "h")
    val h: Int,              // 隐私级别 (Int类型)

    @e_2(name = "i")
    val i: Int               // 自动播放类型 (Int类型)
)
