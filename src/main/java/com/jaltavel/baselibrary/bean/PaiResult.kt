/*
 * Holds three strings and an Int, all defaulting to empty or zero.
 */
package com.jaltavel.baselibrary.bean

data class PaiResult(
    val f: String = "",
    val a: Int = 0,
    val b: String = "",
    val e: String = ""
)
