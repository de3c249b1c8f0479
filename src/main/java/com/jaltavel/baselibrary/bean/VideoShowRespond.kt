/*
 * Display data for a video, in which like and canLike default to 0 and false.
 */
package com.jaltavel.baselibrary.bean

data class VideoShowRespond(
    val f: Boolean = false,
    val g: String = "",
    val j: String = "",
    val like: Int = 0,
    val canLike: Boolean = false,
    val videoId: Long = 0
)
