package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Both ids are Long; JSON keys are the single letters "a", "b".
 */
data class CancelFollow(
    @SerializedName2(name = "a") val a: Long,
    @SerializedName2(name = "b") val b: Long,
)
