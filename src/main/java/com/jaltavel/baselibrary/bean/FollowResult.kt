package com.jaltavel.baselibrary.bean

import serialization.SerializedName2

/**
 * Serialized under single-letter keys; c may be null, while a and b are required and mutable.
 */
data class FollowResult(
    @SerializedName2(name = "a") var a: Int,
    @SerializedName2(name = "b") var b: String,
    @SerializedName2(name = "c") val c: String?
)
