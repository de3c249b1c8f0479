package com.jaltavel.baselibrary.bean

/**
 * Two Longs, two Ints, a nullable String and a final Int.
 */
data class FamilyMemberRequest(
    val a: Long,
    val b: Long,
    val c: Int,
    val d: Int,
    val e: String?,
    val f: Int
)
