/*
 * Gson-mapped single search result with user id, nickname, avatar, sort order and sex under keys
 * a–e.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class HomeSearchItem(
    @SerializedName("a")
    val userId: Long,

    @SerializedName("b")
    val nickname: String,

    @SerializedName("c")
    val avatar: String,

    @SerializedName("d")
    val sortOrder: Int,

    @SerializedName("e")
    val sex: Int,
)
