package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 红点 数据
 */
data class RedDotRequest(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val roomId: Long,
    val giftId: Long?
)
