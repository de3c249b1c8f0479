/*
 * Three Longs and an Int, all of them required, form this request.
 */
package com.jaltavel.baselibrary.bean

data class UserInfoRequest(
    val a: Long,
    val b: Long,
    val c: Int,
    val d: Long
)
