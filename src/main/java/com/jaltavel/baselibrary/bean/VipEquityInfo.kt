/*
 * Four Strings describing one privilege, each empty when not given.
 */
package com.jaltavel.baselibrary.bean

data class VipEquityInfo(
    val iconDesc: String = "",
    val title: String = "",
    val content: String = "",
    val icon: String = ""
)
