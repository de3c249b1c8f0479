package com.jaltavel.baselibrary.bean

/**
 * Request applying an operation, chosen by optType, to a target user.
 */
data class RoomUserOptReq(
    val roomId: Long,//房间号
    val targetUserId: Long,//目标用户id
    val optType: Int,//操作类型
)
