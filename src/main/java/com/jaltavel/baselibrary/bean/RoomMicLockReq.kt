/*
 * Groups a room id, a seat index and a lock flag into one value.
 */
package com.jaltavel.baselibrary.bean

data class RoomMicLockReq(
    val roomId: Long,
    val seatIndex: Int,
    val isLocked: Boolean
)
