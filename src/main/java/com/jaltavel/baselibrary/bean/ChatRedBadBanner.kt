/*
 * An Int defaulting to 0 and a String defaulting to empty.
 */
package com.jaltavel.baselibrary.bean

data class ChatRedBadBanner(
    val type: Int = 0,
    val imageUrl: String = ""
)
