/*
 * Defaulted record of a Long, three Strings and one mutable Int e.
 */
package com.jaltavel.baselibrary.bean

data class ChatUpUser2(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    val d: String = "",
    var e: Int = 0
)
