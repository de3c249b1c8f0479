package com.jaltavel.baselibrary.bean

/**
 * One online member of a family chat: the user and their avatar.
 */
data class FamilyOnlineItem(
    val userId: Long = 0,
    val userIcon: String = ""
)
