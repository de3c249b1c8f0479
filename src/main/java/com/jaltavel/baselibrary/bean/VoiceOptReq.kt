/*
 * Two required Longs, a and b, built as one request.
 */
package com.jaltavel.baselibrary.bean

data class VoiceOptReq(
    val a: Long,
    val b: Long
)
