/*
 * Holds a string, two optional string lists and optional like-info entries.
 */
package com.jaltavel.baselibrary.bean

data class PicOrVideoList(
    val a: String = "",
    val b: List<String>? = null,
    val c: List<String>? = null,
    val data: List<VideoImageLikeInfo>? = null
)
