package com.jaltavel.baselibrary.bean

/**
 * An Int and a String, defaulting to 0 and empty.
 */
data class DynamicInfo(
    val a: Int = 0,
    val b: String = ""
)
