/*
 * Two required Longs, a and b, make up this request.
 */
package com.jaltavel.baselibrary.bean

data class UserCoReportReq(
    val a: Long,
    val b: Long
)
