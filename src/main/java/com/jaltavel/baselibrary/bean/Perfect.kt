/*
 * Holds six required values: a Long, four strings and an Int.
 */
package com.jaltavel.baselibrary.bean

data class Perfect(
    val a: Long,
    val b: String,
    val c: String,
    val d: Int,
    val e: String,
    val f: String
)
