/*
 * A level benefit's name and icon, both empty by default.
 */
package com.jaltavel.baselibrary.bean

data class LevelEquityBean(
    val levelEquityName: String = "",
    val levelEquityIcon: String = ""
)
