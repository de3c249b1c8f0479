package com.jaltavel.baselibrary.bean

/**
 * Two required Longs around two required Ints, compared by value.
 */
data class DynamicFamilyRequest(
    val a: Long,
    val b: Int,
    val c: Int,
    val d: Long
)
