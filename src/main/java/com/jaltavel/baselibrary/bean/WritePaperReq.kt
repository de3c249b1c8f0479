/*
 * A Long, an Int and a String, all of them required for the request.
 */
package com.jaltavel.baselibrary.bean

data class WritePaperReq(
    val a: Long,
    val b: Int,
    val c: String
)
