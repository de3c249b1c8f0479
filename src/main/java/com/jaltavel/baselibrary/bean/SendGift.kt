/*
 * A request of a Long, a list of Strings, another Long and an Int, none of them optional.
 */
package com.jaltavel.baselibrary.bean

data class SendGift(
    val a: Long,
    val b: List<String>,
    val c: Long,
    val d: Int
)
