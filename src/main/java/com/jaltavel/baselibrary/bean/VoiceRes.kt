/*
 * Two URL Strings and a nullable list of VoiceVoRes that is null by default.
 */
package com.jaltavel.baselibrary.bean

data class VoiceRes(
    val reportUrl: String = "",
    val rankUrl: String = "",
    val detailVOs: List<VoiceVoRes>? = null
)
