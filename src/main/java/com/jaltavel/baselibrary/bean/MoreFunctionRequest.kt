package com.jaltavel.baselibrary.bean

/**
 * Asks the "more" menu entries of a chat: a is the current user, b the peer of a one-to-one chat
 * and c the family group or room; the one that does not apply is null.
 */
data class MoreFunctionRequest(
    val a: Long,
    val b: Long?,
    val c: Long?
)
