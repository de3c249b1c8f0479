package com.jaltavel.baselibrary.bean

/**
 * A String id, an Int type and a String url, all defaulted.
 */
data class EmoteHotImgData(
    val id: String = "",
    val type: Int = 0,
    val url: String = ""
)
