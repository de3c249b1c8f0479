package com.jaltavel.baselibrary.bean

/**
 * A required Long, a List of Longs, a String and a Boolean.
 */
data class FamilyAddRequest(
    val a: Long,
    val b: List<Long>,
    val c: String,
    val d: Boolean
)
