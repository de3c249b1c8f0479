/*
 * Two required Longs, a and b, with no defaults.
 */
package com.jaltavel.baselibrary.bean

data class LongLongRequest(
    val a: Long,
    val b: Long
)
