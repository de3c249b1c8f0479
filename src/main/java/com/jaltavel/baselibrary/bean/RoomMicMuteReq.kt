/*
 * Request body muting or unmuting one seat of a room.
 */
package com.jaltavel.baselibrary.bean

data class RoomMicMuteReq(
    val roomId: Long,//房间号
    val seatIndex: Int,//房间坑位
    val isMuted: Boolean,//是否禁麦，true:是，false:否
)
