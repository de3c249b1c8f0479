/*
 * A nullable ChatUpUser2 list plus an Int, String and Int, all defaulted.
 */
package com.jaltavel.baselibrary.bean

data class ChatUpUserList2(
    val a: List<ChatUpUser2>? = null,
    val b: Int = 0,
    val c: String = "",
    val d: Int = 0
)
