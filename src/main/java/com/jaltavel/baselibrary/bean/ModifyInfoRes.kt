package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 修改个人信息
 */
data class ModifyInfoRes(
    @SerializedName("a")var a:Int?,
    @SerializedName("b")var b:String?
)
