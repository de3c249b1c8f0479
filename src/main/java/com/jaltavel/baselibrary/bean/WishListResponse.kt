/*
 * isEmpty is true only when a is the empty string, which is also its default, so a string of
 * spaces still counts as filled.
 */
package com.jaltavel.baselibrary.bean

data class WishListResponse(
    val f: String = "",
    val a: String = "",
    val g: String = "",
    val wishSendNum: Int = 0,
    val wishNum: Int = 0,
    val c: String = "",
    val wishThank: String = ""
) {
    /** A slot with no wished gift (a is the gift id). */
    fun isEmpty(): Boolean = a.isEmpty()
}
