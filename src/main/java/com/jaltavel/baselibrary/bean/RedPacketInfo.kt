/*
 * Describes a red packet with its id, sender, message, status and an optional msg.
 */
package com.jaltavel.baselibrary.bean

data class RedPacketInfo(
    val uuId: String = "",
    val userId: Long = 0,
    val userName: String = "",
    val userIcon: String = "",
    val redMsg: String = "",
    val status: Int = 0,
    val msg: String? = null
)
