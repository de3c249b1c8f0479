/*
 * Holds a room type and a family-notify flag, each with a default value.
 */
package com.jaltavel.baselibrary.bean

data class RoomCreateReq(
    val roomType: String = "voice_chat_8",
    val notifyFamily: Boolean = false
)
