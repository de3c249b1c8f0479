package com.jaltavel.baselibrary.bean

/**
 * Two Strings and a Long, all defaulted, so none is null.
 */
data class DynamicLikePush(
    val username: String = "",
    val content: String = "",
    val tagUserId: Long = 0
)
