/*
 * Two required Longs, a and b, form this request.
 */
package com.jaltavel.baselibrary.bean

data class WishListRequest(
    val a: Long,
    val b: Long
)
