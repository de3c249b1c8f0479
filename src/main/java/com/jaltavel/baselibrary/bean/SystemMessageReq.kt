/*
 * A request made of a Long and a String, both of them required.
 */
package com.jaltavel.baselibrary.bean

data class SystemMessageReq(
    val a: Long,
    val b: String
)
