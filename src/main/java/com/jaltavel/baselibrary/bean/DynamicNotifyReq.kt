package com.jaltavel.baselibrary.bean

/**
 * A required Long and two required Ints, compared by value.
 */
data class DynamicNotifyReq(
    val a: Long,
    val b: Int,
    val c: Int
)
