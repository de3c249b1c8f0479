package com.jaltavel.baselibrary.bean

/**
 * Asks one post's detail: a the current user, b the post.
 */
data class DynamicDetailRequest(
    val a: Long,
    val b: String
)
