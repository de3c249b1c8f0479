package com.jaltavel.baselibrary.bean

/**
 * Pairs a required Long with a required String, compared by value.
 */
data class DynamicDeleteRequest(
    val a: Long,
    val b: String
)
