package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * roomId defaults to familyId when omitted; both id lists are nullable and may be sent as null.
 */
data class SendInviteRequest(
    @e_2(name = "userId") val userId: Long,
    @e_2(name = "familyId") val familyId: Long,
    @e_2(name = "tagUserIdList") val tagUserIdList: List<Long>?,
    @e_2(name = "targetUserIds") val targetUserIds: List<Long>?, // 选中的目标用户ID列表
    @e_2(name = "roomId") val roomId: Long = familyId
)
