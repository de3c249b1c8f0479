package com.jaltavel.baselibrary.bean

data class VideoPageData(
    val videoPath: String = "",
    val userId: Long = 0,
    val videoData: String = "",
    val isLike: Boolean = false
)
