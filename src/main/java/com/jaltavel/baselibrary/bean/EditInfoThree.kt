package com.jaltavel.baselibrary.bean

/**
 * Two Strings defaulting to empty, so neither is ever null.
 */
data class EditInfoThree(
    val a: String = "",
    val b: String = ""
)
