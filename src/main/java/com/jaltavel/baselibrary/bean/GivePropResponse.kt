package com.jaltavel.baselibrary.bean

/**
 * Result of sending a gift or prop. income, intimacy and giftType come as strings and are parsed
 * by the caller.
 */
data class GivePropResponse(
    val income: String = "",
    val intimacy: String = "",
    val incomeOrExpendText: String = "",
    val giftId: Long = 0,
    val giftType: String = "",
    val giftPath: String = ""
)
