package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Serialized under single-letter keys; c may be null, while a and b are required and mutable.
 */
data class FollowResult(
    @SerializedName("a") var a: Int,
    @SerializedName("b") var b: String,
    @SerializedName("c") val c: String?
) {
    val code: Int get() = a
    val message: String get() = b
    val data: String? get() = c
}
