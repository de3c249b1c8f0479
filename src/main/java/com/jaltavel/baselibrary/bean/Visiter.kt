/*
 * A visitor row of fields with defaults; only k and j are var, so they can be changed in place.
 */
package com.jaltavel.baselibrary.bean

data class Visiter(
    val c: String = "",
    val d: String = "",
    val f: String = "",
    val sex: Int = 0,
    val g: String = "",
    val h: String = "",
    val b: String = "",
    val l: String = "",
    val a: Long = 0,
    val i: Boolean = false,
    var k: Boolean = false,
    var j: Boolean = false,
    val userId: Long = 0
)
