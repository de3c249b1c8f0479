/*
 * Two Longs, an Int and a String, all required and none with a default.
 */
package com.jaltavel.baselibrary.bean

data class VideoCall(
    val a: Long,
    val b: Long,
    val c: Int,
    val d: String
)
