/*
 * A Long, an Int and a String, none of which has a default.
 */
package com.jaltavel.baselibrary.bean

data class UploadPersonImage(
    val a: Long,
    val b: Int,
    val c: String
)
