/*
 * Two Longs and a String, all required, built together as one request.
 */
package com.jaltavel.baselibrary.bean

data class SetFriendRemark(
    val a: Long,
    val b: Long,
    val c: String
)
