package com.jaltavel.baselibrary.bean

/**
 * Two Longs, a List of Longs and an Int, all required.
 */
data class FamilyAuditRequest(
    val a: Long,
    val b: Long,
    val c: List<Long>,
    val d: Int
)
