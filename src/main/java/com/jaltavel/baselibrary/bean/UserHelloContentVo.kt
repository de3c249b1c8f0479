/*
 * content, editState, type and duration, each defaulting to an empty string or to zero.
 */
package com.jaltavel.baselibrary.bean

data class UserHelloContentVo(
    val content: String = "",
    val editState: Int = 0,
    val type: Int = 0,
    val duration: String = ""
)
