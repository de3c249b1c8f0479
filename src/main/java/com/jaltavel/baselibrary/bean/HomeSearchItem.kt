package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Keys "a" to "e" map to these fields in declaration order.
 */
data class HomeSearchItem(
    @SerializedName("a")
    val itemId: Long,

    @SerializedName("b")
    val title: String,

    @SerializedName("c")
    val content: String,

    @SerializedName("d")
    val sortOrder: Int,

    @SerializedName("e")
    val itemType: Int,
)
