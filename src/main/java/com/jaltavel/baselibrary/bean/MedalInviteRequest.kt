/*
 * A request of Longs a and b and Ints c and d, all required.
 */
package com.jaltavel.baselibrary.bean

data class MedalInviteRequest(
    val a: Long,
    val b: Long,
    val c: Int,
    val d: Int
)
