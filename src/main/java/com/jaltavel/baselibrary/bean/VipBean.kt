/*
 * Price and equity lists for both tiers, each nullable and null by default, with icon and expiry
 * texts that default to empty.
 */
package com.jaltavel.baselibrary.bean

data class VipBean(
    val sVipPriceInfoList: List<VipPriceInfo>? = null,
    val sVipEquityInfoList: List<VipEquityInfo>? = null,
    val vipPriceInfoList: List<VipPriceInfo>? = null,
    val vipEquityInfoList: List<VipEquityInfo>? = null,
    val vipIcon: String = "",
    val vipExpireTime: String = "",
    val sVipIcon: String = "",
    val sVipExpireTime: String = ""
)
