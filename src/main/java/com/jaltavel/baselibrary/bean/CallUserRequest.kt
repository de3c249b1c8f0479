package com.jaltavel.baselibrary.bean

/**
 * Starts a call: a the caller, b the callee, c the call type (video or voice).
 */
data class CallUserRequest(
    val a: Long,
    val b: Long,
    val c: Int
)
