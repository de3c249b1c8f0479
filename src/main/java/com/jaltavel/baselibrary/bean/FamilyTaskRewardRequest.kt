package com.jaltavel.baselibrary.bean

/**
 * A required Long, String and Int, compared by value.
 */
data class FamilyTaskRewardRequest(
    val a: Long,
    val b: String,
    val c: Int
)
