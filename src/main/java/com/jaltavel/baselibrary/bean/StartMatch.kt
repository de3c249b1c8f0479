/*
 * An Int and a String that default to 0 and to the empty string.
 */
package com.jaltavel.baselibrary.bean

data class StartMatch(
    val a: Int = 0,
    val b: String = ""
)
