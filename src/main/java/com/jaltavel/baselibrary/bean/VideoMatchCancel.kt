/*
 * Carries one String, body, which defaults to the empty string.
 */
package com.jaltavel.baselibrary.bean

data class VideoMatchCancel(
    val body: String = ""
)
