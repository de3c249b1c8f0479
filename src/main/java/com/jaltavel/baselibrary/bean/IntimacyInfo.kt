/*
 * Two Longs, a and b, both 0 by default.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyInfo(
    val a: Long = 0,
    val b: Long = 0
)
