package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 设置信息数据类
 */
data class SettingInfo(
    @SerializedName("a")
    var phoneBound: Int,     // 是否已绑定手机号 (1 已绑定)

    @SerializedName("b")
    var b: Int,              // 铃声开关 (Int类型)

    @SerializedName("c")
    var c: Int,              // 震动开关 (Int类型)

    @SerializedName("d")
    var d: Int,              // 消息气泡 (Int类型)

    @SerializedName("e")
    val e: Int,              // 字体尺寸 (Int类型)

    @SerializedName("f")
    val phone: String,       // 绑定的手机号

    @SerializedName("g")
    val boundPhone: String,  // 绑定的手机号 (更换手机号页显示)

    @SerializedName("h")
    val fateAngelSwitch: Int, // 缘分天使开关

    @SerializedName("i")
    val inviteSwitch: Int    // 邀约开关
)
