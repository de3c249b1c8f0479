/*
 * One Long and two non-null Strings, all of which must be given.
 */
package com.jaltavel.baselibrary.bean

data class UploadVideoCoverRequest(
    val a: Long,
    val b: String,
    val c: String
)
