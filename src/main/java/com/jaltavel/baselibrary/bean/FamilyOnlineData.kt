package com.jaltavel.baselibrary.bean

/**
 * An Int refreshTime with a nullable list of online items.
 */
data class FamilyOnlineData(
    val refreshTime: Int = 0,
    val onlineUserInfoList: List<FamilyOnlineItem>? = null
)
