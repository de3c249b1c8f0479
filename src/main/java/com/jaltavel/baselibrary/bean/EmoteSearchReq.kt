package com.jaltavel.baselibrary.bean

/**
 * A required Long, a String and two Ints.
 */
data class EmoteSearchReq(
    val a: Long,
    val b: String,
    val c: Int,
    val d: Int
)
