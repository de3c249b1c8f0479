/*
 * A nullable list of VoiceConfig and an Int status that defaults to 0.
 */
package com.jaltavel.baselibrary.bean

data class VoiceConfigRes(
    val configs: List<VoiceConfig>? = null,
    val signCheckStatus: Int = 0
)
