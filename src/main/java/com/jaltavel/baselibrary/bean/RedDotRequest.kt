package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * 红点 数据
 */
data class RedDotRequest(
    @SerializedName2(name = "a") val userId: Long,
    @SerializedName2(name = "b") val roomId: Long,
    val giftId: Long?
)
