/*
 * Holds two strings, a and b, both empty by default.
 */
package com.jaltavel.baselibrary.bean

data class PointUpload(
    val a: String = "",
    val b: String = ""
)
