package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

//认证信息
data class UserAuthInfoRespond(
    @SerializedName("a")
    val phone: String,
    @SerializedName("b")
    val b: Int,
    @SerializedName("c")
    val c: Int,
    @SerializedName("d")
    val realName: String,
    @SerializedName("e")
    val videoVerifyState: Int,
    @SerializedName("f")
    val videoVerifyRefuse: String,
    @SerializedName("g")
    val g: Int,
    @SerializedName("h")
    val h: String,
    @SerializedName("i")
    val i: String,
    @SerializedName("j")
    val j: String,
    @SerializedName("k")
    val authTag: Int?,
    @SerializedName("l")
    val realNameResult: RealNameObj?,
    val authPageEntrance: AuthPageEntrance?
)
