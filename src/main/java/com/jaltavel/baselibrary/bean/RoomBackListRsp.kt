/*
 * One page of a room's MicUserInfo users, with hasMore and nextCursor for paging.
 */
package com.jaltavel.baselibrary.bean

data class RoomBackListRsp(
    val roomId: Long,
    val users: MutableList<MicUserInfo>,
    val hasMore: Boolean,
    val nextCursor: Int,
)
