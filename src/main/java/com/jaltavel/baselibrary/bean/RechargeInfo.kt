package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * 充值信息
 */
data class RechargeInfo(
    @SerializedName2(name = "a") val goodsList: MutableList<GoodsInfo>?,
    @SerializedName2(name = "b") val minAmount: Long,
    @SerializedName2(name = "c") val maxAmount: Long,
    @SerializedName2(name = "d") val balance: Long,
    @SerializedName2(name = "e") val status: Int,
    @SerializedName2(name = "f") val level: Int,
    @SerializedName2(name = "h") val firstRecharge: FirstRechargeRes?
)
