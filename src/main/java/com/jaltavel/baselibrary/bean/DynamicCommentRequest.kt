package com.jaltavel.baselibrary.bean

/**
 * A required Long, two nullable Strings and one required String.
 */
data class DynamicCommentRequest(
    val a: Long,
    val b: String?,
    val c: String?,
    val d: String
)
