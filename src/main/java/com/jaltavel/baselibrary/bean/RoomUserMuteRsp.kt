package com.jaltavel.baselibrary.bean

/**
 * 房间内成员禁言回执信息
 * */
data class RoomUserMuteRsp(
    val roomId: Long,//房间号
    val targetUserId: Long,//被禁言的用户id
)
