/*
 * Holds a Long and two non-null Strings, each of them required.
 */
package com.jaltavel.baselibrary.bean

data class UploadUserAuthData(
    val a: Long,
    val b: String,
    val c: String
)
