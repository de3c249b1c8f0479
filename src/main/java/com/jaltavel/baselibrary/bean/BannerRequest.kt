package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Request body whose JSON keys are "a" and "b", carrying one Long and one String.
 */
data class BannerRequest(
    @SerializedName2(name = "a")
    val a: Long,
    @SerializedName2(name = "b")
    val b: String
)
