/*
 * Data class of two Long values and one Int, compared and printed by value.
 */
package com.jaltavel.baselibrary.bean

data class AccostRequest(
    val a: Long,
    val b: Long,
    val c: Int
)
