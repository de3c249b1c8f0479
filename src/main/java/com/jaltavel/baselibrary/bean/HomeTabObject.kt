package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Only defaultFlag is mutable, so it can be reassigned after parsing.
 */
data class HomeTabObject(
    @SerializedName("a")
    val tabId: Int,

    @SerializedName("b")
    val title: String,

    @SerializedName("c")
    var defaultFlag: Int,

    @SerializedName("d")
    val enabled: Boolean,
)
