/*
 * Carries one Long and two Strings, all required and never null.
 */
package com.jaltavel.baselibrary.bean

data class AnchorApprove(
    val a: Long,
    val b: String,
    val c: String
)
