package com.jaltavel.baselibrary.bean

/**
 * Three Ints and one String, all defaulting to zero or empty.
 */
data class EditInfoTwo(
    val a: Int = 0,
    val b: Int = 0,
    val c: Int = 0,
    val d: String = ""
)
