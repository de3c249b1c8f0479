/*
 * Four required fields, a to d; the two trailing Strings default to empty.
 */
package com.jaltavel.baselibrary.bean

data class LikeReq(
    val a: Long,
    val b: Long,
    val c: Int,
    val d: Long,
    val uploadUserBaseInfo: String = "",
    val requestDaySign: String = ""
)
