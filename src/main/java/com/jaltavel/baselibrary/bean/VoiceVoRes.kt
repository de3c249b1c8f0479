/*
 * A voice entry whose canLike, likeNum, voiceSign and interact are var so they can be updated in
 * place. Only voiceUrl may be null, and the other fields default to empty, zero or false.
 */
package com.jaltavel.baselibrary.bean

data class VoiceVoRes(
    val icon: String = "",
    val color: Int = 0,
    val name: String = "",
    val voiceType: String = "",
    val userAuth: Boolean = false,
    val voiceConfigName: String = "",
    val voiceConfigSigner: String = "",
    val sex: Int = 0,
    val age: Int = 0,
    val checkStatus: Int = 0,
    val userId: Long = 0,
    val id: Long = 0,
    var canLike: Boolean = false,
    var likeNum: Int = 0,
    var voiceSign: Boolean = false,
    var interact: Boolean = false,
    val voiceUrl: String? = null
)
