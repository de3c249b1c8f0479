package com.jaltavel.baselibrary.bean

/**
 * A required Long and two required Strings.
 */
data class FamilyCreateRequest(
    val a: Long,
    val b: String,
    val c: String
)
