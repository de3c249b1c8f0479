/*
 * Holds six required values: a Long, two Ints and three strings.
 */
package com.jaltavel.baselibrary.bean

data class Report(
    val a: Long,
    val b: Int,
    val c: String,
    val d: String,
    val e: String,
    val f: Int
)
