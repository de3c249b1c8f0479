package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Request sent when a user pulls another user's info inside a voice room; both ids are required.
 */
data class RequestUserInfo(
    /**
     * 发起拉取信息用户的userId
     */
    @SerializedName2("a")
    val a: Long,
    /**
     * 所在语音房的roomId
     */
    @SerializedName2("b")
    val b: Long,
)
