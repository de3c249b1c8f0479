package com.jaltavel.baselibrary.bean

/**
 * Two ints, a string and an int: a filter option's selected and unselected icons, its label and
 * its filter code.
 */
data class ValueIISIBean(
    val intValue1: Int,
    val intValue2: Int,
    val strValue: String,
    val intValue3: Int
)
