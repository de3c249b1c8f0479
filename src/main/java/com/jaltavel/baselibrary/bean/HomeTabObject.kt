package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Only position is mutable, so it can be reassigned after parsing.
 */
data class HomeTabObject(
    @SerializedName2(name = "a")
    val tabId: Int,

    @SerializedName2(name = "b")
    val title: String,

    @SerializedName2(name = "c")
    var position: Int,

    @SerializedName2(name = "d")
    val enabled: Boolean,
)
