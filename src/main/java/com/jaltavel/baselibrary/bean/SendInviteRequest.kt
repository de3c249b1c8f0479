/*
 * Request body for an invite; Gson uses the @SerializedName keys, and either user-ID list may be
 * null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Omitting roomId copies familyId into it, so familyId 42 also gives roomId 42.
 */
data class SendInviteRequest(
    @SerializedName("userId") val userId: Long,
    @SerializedName("familyId") val familyId: Long,
    @SerializedName("tagUserIdList") val tagUserIdList: List<Long>?,
    @SerializedName("targetUserIds") val targetUserIds: List<Long>?, // 选中的目标用户ID列表
    @SerializedName("roomId") val roomId: Long = familyId
)
