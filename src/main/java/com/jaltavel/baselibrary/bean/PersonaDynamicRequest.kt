/*
 * Holds two required Longs and an Int, with no defaults.
 */
package com.jaltavel.baselibrary.bean

data class PersonaDynamicRequest(
    val a: Long,
    val b: Long,
    val c: Int
)
