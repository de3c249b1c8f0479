/*
 * A request of two required Longs, a and b.
 */
package com.jaltavel.baselibrary.bean

data class MediaListRequest(
    val a: Long,
    val b: Long
)
