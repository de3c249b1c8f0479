package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Online user list page; the list itself may be null, so callers must handle a missing list
 * separately from an empty one.
 */
data class RespondOnlineUserList(
    @SerializedName("a")
    val onlineUsers: List<OnlineUserInfo>?,
    /** The number of the page returned, 1 for the first. */
    @SerializedName("b")
    val pageSize: Int,
    /** The page count. */
    @SerializedName("c")
    val total: Int,
    @SerializedName("d")
    val d: Int,
    @SerializedName("e")
    val e: Boolean,
    @SerializedName("f")
    val f: Boolean,
    @SerializedName("g")
    val g: Boolean,
    @SerializedName("h")
    val h: String,
)
