/*
 * A request of two Long values, a and b, both required.
 */
package com.jaltavel.baselibrary.bean

data class GiftRequest(
    val a: Long,
    val b: Long
)
