package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields bind to JSON keys "a" and "b" through @SerializedName.
 */
data class CallVideoJP(
    @SerializedName("a") val a: Int,
    @SerializedName("b") val b: Boolean,
)
