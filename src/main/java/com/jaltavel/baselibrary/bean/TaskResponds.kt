package com.jaltavel.baselibrary.bean

data class TaskResponds(
    val b: SignInfo? = null,
    val d: VideoGiftPackInfo? = null,
    val h: Boolean = false,
    val i: Boolean = false,
    val j: Boolean = false,
    val k: String = "",
    val l: String = "",
    val signInfo: SignInfo? = null
)
