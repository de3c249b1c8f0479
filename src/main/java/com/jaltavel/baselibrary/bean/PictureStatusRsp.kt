/*
 * Reports one message's status number, a success flag and a message text.
 */
package com.jaltavel.baselibrary.bean

data class PictureStatusRsp(
    val msgId: String = "",
    val status: Int = 0,
    val isSuccess: Boolean = false,
    val message: String = ""
)
