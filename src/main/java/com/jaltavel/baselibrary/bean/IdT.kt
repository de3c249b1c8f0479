/*
 * A String a and a Long b, defaulting to empty and 0.
 */
package com.jaltavel.baselibrary.bean

data class IdT(
    val a: String = "",
    val b: Long = 0
)
