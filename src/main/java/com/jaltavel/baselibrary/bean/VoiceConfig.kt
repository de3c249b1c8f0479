/*
 * One voice configuration entry, every field defaulting to empty or to zero.
 */
package com.jaltavel.baselibrary.bean

data class VoiceConfig(
    val content: String = "",
    val title: String = "",
    val color: Int = 0,
    val singer: String = "",
    val configId: Long = 0,
    val type: Int = 0
)
