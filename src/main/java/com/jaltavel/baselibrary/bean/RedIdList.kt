package com.jaltavel.baselibrary.bean

/**
 * No field has a @SerializedName key, so property names such as family_group_id are the wire
 * names; roomId defaults to 0 when omitted.
 */
data class RedIdList(
    val userId: Long,
    val family_group_id: Long,
    val redUUidList: List<String>,
    val roomId: Long = 0
)
