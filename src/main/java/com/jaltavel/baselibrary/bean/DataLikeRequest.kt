/*
 * Two required Longs, a required Int and a String that may be null.
 */
package com.jaltavel.baselibrary.bean

data class DataLikeRequest(
    val a: Long,
    val b: Long,
    val c: Int,
    val d: String?
)
