package com.jaltavel.baselibrary.bean

import s6.SerializedName

/**
 * The JSON key "msg" fills targetUsername, so renaming the property leaves the mapping intact, but
 * changing the annotation breaks it. No field has a default or is nullable, so every key should be
 * present. Unlike SystemMsgDataBody, msgId here is a Long and read state is a Boolean.
 */
data class SystemSecretaryRes(
    @SerializedName(name = "msgTitle")
    var msgTitle: String,
    @SerializedName(name = "msgContent")
    var msgContent: String,
    @SerializedName(name = "msgReceiveUserId")
    var msgReceiveUserId: Long,
    @SerializedName(name = "highlightText")
    var highlightText: List<String>,
    @SerializedName(name = "highlightTextMap")
    var highlightTextMap: Map<String, String>,
    @SerializedName(name = "imgJumpUrl")
    var imgJumpUrl: String,
    @SerializedName(name = "imgUrl")
    var imgUrl: String,
    @SerializedName(name = "msg")
    var targetUsername: String,
    @SerializedName(name = "msgId")
    var msgId: Long,
    @SerializedName(name = "timeStamp")
    var timeStamp: Long,
    @SerializedName(name = "isRead")
    var isRead: Boolean,
)
