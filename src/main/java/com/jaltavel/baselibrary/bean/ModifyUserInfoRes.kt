package com.jaltavel.baselibrary.bean

import json.SerializedName

/**
 * 用户修改信息时返回信息
 */
data class ModifyUserInfoRes(
    @SerializedName(name = "a")var a:Int?,
    @SerializedName(name = "b")var b:String?,
    @SerializedName(name = "c")var c:Int?,
    @SerializedName(name = "d")var d:Long?
)
