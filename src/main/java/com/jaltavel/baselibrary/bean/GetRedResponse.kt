package com.jaltavel.baselibrary.bean

/**
 * Two Strings defaulting to empty, so neither is null.
 */
data class GetRedResponse(
    val content: String = "",
    val uuId: String = ""
)
