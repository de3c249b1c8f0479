package com.jaltavel.baselibrary.bean

/**
 * Answers an invitation to authorize (verify) something: a the current user, b the user who
 * invited, c the kind of authorization.
 */
data class NoticeAuthRequest(
    val a: Long,
    val b: Long,
    val c: Int
)
