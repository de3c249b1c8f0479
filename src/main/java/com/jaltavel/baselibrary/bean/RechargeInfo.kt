package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 充值信息
 */
data class RechargeInfo(
    @SerializedName("a") val goodsList: MutableList<GoodsInfo>?,
    @SerializedName("b") val minAmount: Long,
    @SerializedName("c") val maxAmount: Long,
    @SerializedName("d") val balance: Long,
    @SerializedName("e") val status: Int,
    @SerializedName("f") val level: Int,
    @SerializedName("h") val firstRecharge: FirstRechargeRes?
)
