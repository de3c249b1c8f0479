package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 充值数据
 */
data class RechargeData(
    @SerializedName("a") val amount: Long,
    @SerializedName("b") val type: Int
)
