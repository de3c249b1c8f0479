package com.jaltavel.baselibrary.bean

/**
 * Sends one value for the current user: a the user, b the value (the push authorization state).
 */
data class RequestDataOne(
    val a: Long,
    val b: Int
)
