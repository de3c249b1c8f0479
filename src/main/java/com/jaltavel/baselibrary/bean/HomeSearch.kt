package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * JSON keys are "a", "b", "c"; page is sent as given.
 */
data class HomeSearch(
    @SerializedName2(name = "a")
    val searchId: Long,

    @SerializedName2(name = "b")
    val keyword: String,

    @SerializedName2(name = "c")
    val page: Int,
)
