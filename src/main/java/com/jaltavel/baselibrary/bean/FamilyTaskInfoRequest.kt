package com.jaltavel.baselibrary.bean

/**
 * A required Long and a required String, compared by value.
 */
data class FamilyTaskInfoRequest(
    val a: Long,
    val b: String
)
