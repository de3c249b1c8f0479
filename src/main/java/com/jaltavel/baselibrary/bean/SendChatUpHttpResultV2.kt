/*
 * Seven required values, of which b, c, d and g are nullable and need a check before use.
 */
package com.jaltavel.baselibrary.bean

data class SendChatUpHttpResultV2(
    val a: Long,
    val b: List<Long>?,
    val c: String?,
    val d: String?,
    val e: Int,
    val f: Boolean,
    val g: String?
)
