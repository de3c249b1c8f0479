package com.jaltavel.baselibrary.bean

/**
 * One price option: a is the price in coins, b and c the quality levels it needs (chat and video
 * settings compare against different ones), e the label shown in the picker and f its
 * description.
 */
data class PriceData(
    val a: Int = 0,
    val b: Int = 0,
    val c: Int = 0,
    val e: String = "",
    val f: String = ""
)
