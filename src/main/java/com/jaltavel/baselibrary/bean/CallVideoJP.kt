package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Fields bind to JSON keys "a" and "b" through SerializedName2.
 */
data class CallVideoJP(
    @SerializedName2(name = "a") val a: Int,
    @SerializedName2(name = "b") val b: Boolean,
)
