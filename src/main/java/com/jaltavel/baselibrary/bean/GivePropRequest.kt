/*
 * A request of six required fields: a, b, c and e are Long, d and f are Int.
 */
package com.jaltavel.baselibrary.bean

data class GivePropRequest(
    val a: Long,
    val b: Long,
    val c: Long,
    val d: Int,
    val e: Long,
    val f: Int
)
