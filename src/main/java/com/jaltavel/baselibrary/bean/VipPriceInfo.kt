/*
 * A price option in which only payPriceInfo and preferential may be null, and the rest have
 * defaults.
 */
package com.jaltavel.baselibrary.bean

data class VipPriceInfo(
    val id: Int = 0,
    val icon: String = "",
    val day: String = "",
    val giveInfo: String = "",
    val price: String = "",
    val total: Int = 0,
    val payPriceInfo: String? = null,
    val preferential: String? = null
)
