/*
 * Immutable request data for sending a quantity of one prop to listed target users.
 */
package com.jaltavel.baselibrary.bean

data class GivePropFamilyRequest(
    val familyId: Long,// 家族ID
    val roomId: Long,
    val giftId: Long,// 道具ID
    val sendNum: Int,// 发送数量
    val tagUserIdList: List<Long>,// 目标用户ID列表
    val userId: Long
)
