package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 房间签名信息
 */
data class RoomSig(
    @SerializedName("a")
    val a: String,
    @SerializedName("b")
    val b: Int,
    @SerializedName("c")
    val c: Int,
    @SerializedName("d")
    val d: Int,
    @SerializedName("e")
    val e: Int,
    @SerializedName("f")
    val f: Int,
    @SerializedName("h")
    val h: Boolean,
    @SerializedName("i")
    val roomId: Long,
    @SerializedName("j")
    val anchorNick: String,
    @SerializedName("k")
    val anchorAvatar: String,
    @SerializedName("l")
    val l: String,
    @SerializedName("m")
    val m: String,
    @SerializedName("n")
    val n: Long,
    @SerializedName("o")
    val o: Int,
    @SerializedName("p")
    var p: Long,
    @SerializedName("q")
    var q: Boolean,
    @SerializedName("r")
    var r: Int,
    @SerializedName("s")
    var s: String?

)
