package com.jaltavel.baselibrary.bean

import s6.SerializedName

/**
 * All four fields are required with no defaults. As a data class, equality on a compares the
 * IntArray by reference, not by contents.
 */
data class SystemMsgResponse(
    @SerializedName(name = "a")
    val a: IntArray,
    @SerializedName(name = "b")
    val b: String,
    @SerializedName(name = "c")
    val c: Long,
    @SerializedName(name = "d")
    val d: String
)
