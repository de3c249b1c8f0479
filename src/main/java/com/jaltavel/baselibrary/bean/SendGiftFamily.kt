/*
 * Three Longs, an Int and a list of Longs, all required and of non-null types.
 */
package com.jaltavel.baselibrary.bean

data class SendGiftFamily(
    val a: Long,
    val b: Long,
    val c: Long,
    val d: Int,
    val e: List<Long>
)
