/*
 * Holds one entry of Longs, strings, flags and Ints; h to l are nullable, and n is the only var.
 */
package com.jaltavel.baselibrary.bean

data class QuickAccostUserManBean(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    val d: Boolean = false,
    val e: Int = 0,
    val f: Int = 0,
    val g: String = "",
    val h: String? = null,
    val i: String? = null,
    val j: String? = null,
    val k: String? = null,
    val l: String? = null,
    var n: Boolean = false
)
