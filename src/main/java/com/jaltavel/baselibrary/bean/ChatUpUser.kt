/*
 * Four-field value where only d is mutable; avatar, nickname and selectState read c, b and d.
 */
package com.jaltavel.baselibrary.bean

data class ChatUpUser(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    var d: Int = 0
) {
    val avatar get() = c
    val nickname get() = b
    val selectState get() = d
}
