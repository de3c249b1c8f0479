package com.jaltavel.baselibrary.bean

/**
 * Like state of one album photo or video; headUrl "审核中" marks media still in review.
 */
data class VideoImageLikeInfo(
    val headUrl: String = "",
    var canLike: Boolean = false,
    var like: Long = 0,
    val id: Long = 0
)
