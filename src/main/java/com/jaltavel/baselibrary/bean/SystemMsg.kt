package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The replyMessage and uid fields carry no @SerializedName and default to empty strings.
 */
data class SystemMsg(
    @SerializedName("body")
    var body: SystemMsgDataBody? = null,
    @SerializedName("type")
    val type: String = "",
    var replyMessage: String = "",
    var uid: String = ""
)
