/*
 * Carries one system secretary message parsed by Gson: title, body, receiver id, highlighted
 * phrases with a string-to-string map, an image and its jump link, an id, a timestamp and a read
 * flag.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * targetUsername is filled from the JSON key msg, not from a key with its own name.
 */
data class SystemSecretaryRes(
    @SerializedName("msgTitle")
    var msgTitle: String,
    @SerializedName("msgContent")
    var msgContent: String,
    @SerializedName("msgReceiveUserId")
    var msgReceiveUserId: Long,
    @SerializedName("highlightText")
    var highlightText: List<String>,
    @SerializedName("highlightTextMap")
    var highlightTextMap: Map<String, String>,
    @SerializedName("imgJumpUrl")
    var imgJumpUrl: String,
    @SerializedName("imgUrl")
    var imgUrl: String,
    @SerializedName("msg")
    var targetUsername: String,
    @SerializedName("msgId")
    var msgId: Long,
    @SerializedName("timeStamp")
    var timeStamp: Long,
    @SerializedName("isRead")
    var isRead: Boolean,
)
