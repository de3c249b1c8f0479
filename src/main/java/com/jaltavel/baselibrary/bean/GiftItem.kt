package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * isSelect is an Int here, not a Boolean, and is the only mutable field.
 */
data class GiftItem(
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("isSelect")
    var isSelect: Int,
    @SerializedName("a")
    val a: Long,
    @SerializedName("c")
    val c: String,
    @SerializedName("b")
    val b: String,
    @SerializedName("e")
    val e: Int,
    @SerializedName("f")
    val f: String,
    @SerializedName("g")
    val g: String,
    @SerializedName("h")
    val h: String,
)
