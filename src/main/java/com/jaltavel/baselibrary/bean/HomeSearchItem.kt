package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Keys "a" to "e" map to these fields in declaration order.
 */
data class HomeSearchItem(
    @SerializedName2(name = "a")
    val itemId: Long,

    @SerializedName2(name = "b")
    val title: String,

    @SerializedName2(name = "c")
    val content: String,

    @SerializedName2(name = "d")
    val sortOrder: Int,

    @SerializedName2(name = "e")
    val itemType: Int,
)
