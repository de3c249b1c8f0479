/*
 * Holds two flags and a text, defaulting to false and empty.
 */
package com.jaltavel.baselibrary.bean

data class MyTabRes(
    val a: Boolean = false,
    val b: Boolean = false,
    val c: String = ""
)
