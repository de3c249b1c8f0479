/*
 * Holds three strings, a to c, each defaulting to empty.
 */
package com.jaltavel.baselibrary.bean

data class OssRespond(
    val a: String = "",
    val b: String = "",
    val c: String = ""
)
