/*
 * a, b and c are required, while icon, expireTime and vipType have defaults.
 */
package com.jaltavel.baselibrary.bean

data class VipBanner(
    val a: Int,
    val b: String,
    val c: String,
    val icon: String = "",
    val expireTime: String = "",
    val vipType: Int = 0
)
