/*
 * A matched user whose age is a String and whose price is a Long, with empty or 0 defaults.
 */
package com.jaltavel.baselibrary.bean

data class VideoMatchBean(
    val userId: Long = 0,
    val headImage: String = "",
    val nickname: String = "",
    val price: Long = 0,
    val orderId: String = "",
    val age: String = "",
    val body: String = ""
)
