/*
 * A request of a Long, an Int and a String; only the String may be null.
 */
package com.jaltavel.baselibrary.bean

data class RequestVideoUpdate(
    val a: Long,
    val b: Int,
    val c: String?
)
