/*
 * A request built from two required Longs, a and b.
 */
package com.jaltavel.baselibrary.bean

data class UserSecretPaperReq(
    val a: Long,
    val b: Long
)
