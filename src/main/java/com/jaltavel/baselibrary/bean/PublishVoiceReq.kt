/*
 * Holds six required values: three strings, an Int and two Longs.
 */
package com.jaltavel.baselibrary.bean

data class PublishVoiceReq(
    val a: String,
    val b: Int,
    val c: Long,
    val d: Long,
    val e: String,
    val f: String
)
