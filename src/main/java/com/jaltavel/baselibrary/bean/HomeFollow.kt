package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Serialized with the short keys "a" and "b", not the property names.
 */
data class HomeFollow(
    @SerializedName2(name = "a")
    val userId: Long,

    @SerializedName2(name = "b")
    val followType: Int,
)
