package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

//认证信息
data class UserAuthInfoRespond(
    @SerializedName("a")
    val a: String,
    @SerializedName("b")
    val b: Int,
    @SerializedName("c")
    val c: Int,
    @SerializedName("d")
    val d: String,
    @SerializedName("e")
    val e: Int,
    @SerializedName("f")
    val f: String,
    @SerializedName("g")
    val g: Int,
    @SerializedName("h")
    val h: String,
    @SerializedName("i")
    val i: String,
    @SerializedName("j")
    val j: String,
    @SerializedName("k")
    val k: Int?,
    @SerializedName("l")
    val l: RealNameObj?,
    val authPageEntrance: AuthPageEntrance?
)
