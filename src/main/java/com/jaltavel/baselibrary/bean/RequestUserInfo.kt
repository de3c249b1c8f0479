/*
 * Gson request body pairing the requesting user's id and voice room id under keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RequestUserInfo(
    /**
     * 发起拉取信息用户的userId
     */
    @SerializedName("a")
    val userId: Long,
    /**
     * 所在语音房的roomId
     */
    @SerializedName("b")
    val b: Long,
)
