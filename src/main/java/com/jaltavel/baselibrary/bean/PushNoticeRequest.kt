/*
 * Holds a required Long and two required flags.
 */
package com.jaltavel.baselibrary.bean

data class PushNoticeRequest(
    val a: Long,
    val b: Boolean,
    val c: Boolean
)
