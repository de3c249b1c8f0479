package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 用户修改信息时返回信息
 */
data class ModifyUserInfoRes(
    @SerializedName("a")var a:Int?,
    @SerializedName("b")var b:String?,
    @SerializedName("c")var c:Int?,
    @SerializedName("d")var d:Long?
)
