/*
 * A request of a Long and two Strings, all of them required.
 */
package com.jaltavel.baselibrary.bean

data class UrlRequest(
    val a: Long,
    val b: String,
    val c: String
)
