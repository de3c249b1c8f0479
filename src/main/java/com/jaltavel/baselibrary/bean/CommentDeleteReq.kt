/*
 * A required Long and a required String, compared by value.
 */
package com.jaltavel.baselibrary.bean

data class CommentDeleteReq(
    val a: Long,
    val b: String
)
