package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Serialized under single-letter keys; tipText may be null, while code and message are required
 * and mutable.
 */
data class FollowResult(
    @SerializedName("a") var code: Int,
    @SerializedName("b") var message: String,
    @SerializedName("c") val tipText: String?
)
