/*
 * A request of three required Longs: a, b and c.
 */
package com.jaltavel.baselibrary.bean

data class InteractReq(
    val a: Long,
    val b: Long,
    val c: Long
)
