package com.jaltavel.baselibrary.bean

/**
 * Three required Longs, compared by value.
 */
data class ForceRecallRequest(
    val a: Long,
    val b: Long,
    val c: Long
)
