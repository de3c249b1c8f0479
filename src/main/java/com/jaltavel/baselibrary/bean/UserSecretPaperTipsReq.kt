/*
 * Holds two required Longs, a and b, and nothing more.
 */
package com.jaltavel.baselibrary.bean

data class UserSecretPaperTipsReq(
    val a: Long,
    val b: Long
)
