package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Online user list page; the list itself may be null, so callers must handle a missing list
 * separately from an empty one.
 */
data class RespondOnlineUserList(
    @SerializedName2("a")
    val a: List<OnlineUserInfo>?,
    @SerializedName2("b")
    val b: Int,
    @SerializedName2("c")
    val c: Int,
    @SerializedName2("d")
    val d: Int,
    @SerializedName2("e")
    val e: Boolean,
    @SerializedName2("f")
    val f: Boolean,
    @SerializedName2("g")
    val g: Boolean,
    @SerializedName2("h")
    val h: String,
)
