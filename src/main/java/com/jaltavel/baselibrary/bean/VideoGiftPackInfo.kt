/*
 * Wraps one Boolean, a, which is false when not given.
 */
package com.jaltavel.baselibrary.bean

data class VideoGiftPackInfo(
    val a: Boolean = false
)
