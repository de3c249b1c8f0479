package com.jaltavel.baselibrary.bean

/**
 * Two Ints and two Strings, all defaulting to zero or empty.
 */
data class CompleteInfoBar(
    val detailProgress: Int = 0,
    val tag: Int = 0,
    val text: String = "",
    val giveGoldNumText: String = ""
)
