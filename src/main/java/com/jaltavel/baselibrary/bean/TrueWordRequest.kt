/*
 * Two Longs, an Int and two Strings, all of them required for the request.
 */
package com.jaltavel.baselibrary.bean

data class TrueWordRequest(
    val a: Long,
    val b: Long,
    val c: Int,
    val d: String,
    val e: String
)
