/*
 * Pairs a Long with a non-null list of Longs, and both must be supplied.
 */
package com.jaltavel.baselibrary.bean

data class SendChatUpUser2(
    val a: Long,
    val b: List<Long>
)
