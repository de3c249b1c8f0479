package com.jaltavel.baselibrary.bean

/**
 * Two Strings plus a mutable selected flag that starts false.
 */
data class EditInfoOne(
    val a: String = "",
    val b: String = "",
    var selected: Boolean = false
)
