/*
 * Holds nine required values: a Long, six strings and two Ints.
 */
package com.jaltavel.baselibrary.bean

data class PerfectNew(
    val a: Long,
    val b: String,
    val c: String,
    val d: Int,
    val e: String,
    val f: String,
    val g: Int,
    val h: String,
    val i: String
)
