package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * The replyMessage and uid fields carry no SerializedName2 and default to empty strings.
 */
data class SystemMsg(
    @SerializedName2("body")
    var body: SystemMsgDataBody? = null,
    @SerializedName2("type")
    val type: String = "",
    var replyMessage: String = "",
    var uid: String = ""
)
