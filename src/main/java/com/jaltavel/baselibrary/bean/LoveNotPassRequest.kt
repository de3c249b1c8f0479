package com.jaltavel.baselibrary.bean

/**
 * Asks a love story sent back by review: a the current user, b the story.
 */
data class LoveNotPassRequest(
    val a: Long,
    val b: Long
)
