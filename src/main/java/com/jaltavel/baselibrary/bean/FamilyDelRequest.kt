package com.jaltavel.baselibrary.bean

/**
 * Two required Longs, compared by value.
 */
data class FamilyDelRequest(
    val a: Long,
    val b: Long
)
