/*
 * Holds a nullable ChatUpUser list that is null by default.
 */
package com.jaltavel.baselibrary.bean

data class ChatUpUserList(
    val a: List<ChatUpUser>? = null
)
