package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Fields travel under the one-letter JSON keys "a", "b" and "c".
 */
data class HideRequest(
    @SerializedName2(name = "a") val userId: Long,

    @SerializedName2(name = "b") val targetId: Long,

    @SerializedName2(name = "c") val hideType: Int,
)
