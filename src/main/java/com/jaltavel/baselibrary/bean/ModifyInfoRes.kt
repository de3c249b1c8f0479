package com.jaltavel.baselibrary.bean

import json.SerializedName

/**
 * 修改个人信息
 */
data class ModifyInfoRes(
    @SerializedName(name = "a")var a:Int?,
    @SerializedName(name = "b")var b:String?
)
