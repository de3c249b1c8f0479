package com.jaltavel.baselibrary.bean

/**
 * Asks the love-story entry of the current user (a).
 */
data class LoveStoryEnterInfoRequest(
    val a: Long
)
