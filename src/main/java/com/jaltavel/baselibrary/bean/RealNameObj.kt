package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 实名验证 bean
 */
data class RealNameObj(
    @SerializedName("a") val code: Int,
    @SerializedName("b") val message: String?
)
