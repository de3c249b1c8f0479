/*
 * Holds two required Long values, a and b.
 */
package com.jaltavel.baselibrary.bean

data class QuickTipsRequest(
    val a: Long,
    val b: Long
)
