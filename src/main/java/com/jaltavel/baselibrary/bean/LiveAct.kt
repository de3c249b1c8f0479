/*
 * Every field has a default, so LiveAct() builds an instance of zeros, false and an empty string.
 */
package com.jaltavel.baselibrary.bean

data class LiveAct(
    val c: Long = 0,
    val e: Long = 0,
    val g: Int = 0,
    val h: Int = 0,
    val i: Int = 0,
    val m: Long = 0,
    val n: Int = 0,
    val t: Boolean = false,
    val u: String = "",
    val u1: Boolean = false,
    val timeout: Long = 0
)
