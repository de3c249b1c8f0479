package com.jaltavel.baselibrary.bean

/**
 * Asks a user's pictures and videos: a the current user, b the user whose media are listed.
 */
data class FindPicOrVideo(
    val a: Long,
    val b: Long
)
