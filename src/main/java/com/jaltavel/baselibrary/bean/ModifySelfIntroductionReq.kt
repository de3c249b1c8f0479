/*
 * A request of a Long a, a nullable String b, a String c and a Boolean d.
 */
package com.jaltavel.baselibrary.bean

data class ModifySelfIntroductionReq(
    val a: Long,
    val b: String?,
    val c: String,
    val d: Boolean
)
