package com.jaltavel.baselibrary.bean

/**
 * Asks the topic list: a the current user, b the list type.
 */
data class TopicReq(
    val a: Long,
    val b: Int
)
