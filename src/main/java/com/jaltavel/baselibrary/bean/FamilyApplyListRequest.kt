package com.jaltavel.baselibrary.bean

/**
 * Two required Longs and an Int, compared by value.
 */
data class FamilyApplyListRequest(
    val a: Long,
    val b: Long,
    val c: Int
)
