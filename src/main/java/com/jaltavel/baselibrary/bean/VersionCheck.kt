/*
 * Seven required values: c is a Long, and a, b, d, e, f and g are Strings.
 */
package com.jaltavel.baselibrary.bean

data class VersionCheck(
    val a: String,
    val b: String,
    val c: Long,
    val d: String,
    val e: String,
    val f: String,
    val g: String
)
