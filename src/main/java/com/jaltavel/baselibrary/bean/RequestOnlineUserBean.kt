/*
 * A request of a Long, two Ints, a list of Ints and a Boolean, all of them required.
 */
package com.jaltavel.baselibrary.bean

data class RequestOnlineUserBean(
    val a: Long,
    val b: Int,
    val c: Int,
    val d: List<Int>,
    val e: Boolean
)
