package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 礼物对象
 */
data class MoHooGift(
    @SerializedName("a") val giftId: Long,
    @SerializedName("b") val giftName: String,
    @SerializedName("c") val c: String,
    @SerializedName("d") val d: String,
    @SerializedName("e") val giftType: Int
)
