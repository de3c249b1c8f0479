package com.jaltavel.baselibrary.bean

/**
 * Asks the review status of picture messages: a holds their ids.
 */
data class PictureStatusReq(
    val a: List<String>
)
