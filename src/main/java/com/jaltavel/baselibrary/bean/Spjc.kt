/*
 * Holds two Longs and two Strings, all required and of non-null types.
 */
package com.jaltavel.baselibrary.bean

data class Spjc(
    val a: Long,
    val b: Long,
    val c: String,
    val d: String
)
