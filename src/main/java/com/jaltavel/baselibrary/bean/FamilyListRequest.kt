package com.jaltavel.baselibrary.bean

/**
 * A required Long, two Ints and a named Int requestType.
 */
data class FamilyListRequest(
    val a: Long,
    val b: Int,
    val c: Int,
    val requestType: Int
)
