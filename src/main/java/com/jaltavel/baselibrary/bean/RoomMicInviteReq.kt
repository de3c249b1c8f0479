/*
 * Groups a room id, a seat index and a target user id into one value.
 */
package com.jaltavel.baselibrary.bean

data class RoomMicInviteReq(
    val roomId: Long,
    val seatIndex: Int,
    val targetUserId: Long
)
