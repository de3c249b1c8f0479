/*
 * Carries a Long, a String, an Int and four more Strings, none nullable.
 */
package com.jaltavel.baselibrary.bean

data class AliSdkRequest(
    val a: Long,
    val b: String,
    val c: Int,
    val d: String,
    val e: String,
    val f: String,
    val g: String
)
