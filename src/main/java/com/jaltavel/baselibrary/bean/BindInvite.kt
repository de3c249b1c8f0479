/*
 * A required Long plus a String that may be null.
 */
package com.jaltavel.baselibrary.bean

data class BindInvite(
    val a: Long,
    val b: String?
)
