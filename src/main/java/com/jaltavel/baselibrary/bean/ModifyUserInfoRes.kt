package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 用户修改信息时返回信息: code (a) above 0 means there is a message (b) to show.
 */
data class ModifyUserInfoRes(
    @SerializedName("a") var code: Int?,
    @SerializedName("b") var message: String?,
    @SerializedName("c") var c: Int?,
    @SerializedName("d") var d: Long?
)
