package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Wraps one page of results; keys "a", "b", "c".
 */
data class HomeSearchList(
    @SerializedName2(name = "a")
    val items: List<HomeSearchItem>,
    @SerializedName2(name = "b")
    val total: Int,
    @SerializedName2(name = "c")
    val page: Int,
)
