package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * 充值数据
 */
data class RechargeData(
    @SerializedName2(name = "a") val amount: Long,
    @SerializedName2(name = "b") val type: Int
)
