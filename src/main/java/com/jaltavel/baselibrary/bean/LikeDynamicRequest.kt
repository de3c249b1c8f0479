/*
 * A request of a Long a, a String b and an Int c, all required.
 */
package com.jaltavel.baselibrary.bean

data class LikeDynamicRequest(
    val a: Long,
    val b: String,
    val c: Int
)
