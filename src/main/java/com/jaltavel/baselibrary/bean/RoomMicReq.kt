/*
 * Request body that identifies a single seat within one room.
 */
package com.jaltavel.baselibrary.bean

data class RoomMicReq(
    val roomId: Long,//房间号
    val seatIndex: Int,//房间坑位
)
