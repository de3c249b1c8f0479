/*
 * A Long and two Ints, all required and without defaults.
 */
package com.jaltavel.baselibrary.bean

data class VoiceReq(
    val a: Long,
    val b: Int,
    val c: Int
)
