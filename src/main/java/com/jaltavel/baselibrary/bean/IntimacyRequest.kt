package com.jaltavel.baselibrary.bean

/**
 * Asks the intimacy with one user: a the current user, b the other user.
 */
data class IntimacyRequest(
    val a: Long,
    val b: Long
)
