package com.jaltavel.baselibrary.bean

/**
 * Adds a user to the blacklist: a the current user, b the user blocked.
 */
data class AddBlack(
    val a: Long,
    val b: Long
)
