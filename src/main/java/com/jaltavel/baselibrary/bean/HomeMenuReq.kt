/*
 * A request of a String a and a Long b, both required.
 */
package com.jaltavel.baselibrary.bean

data class HomeMenuReq(
    val a: String,
    val b: Long
)
