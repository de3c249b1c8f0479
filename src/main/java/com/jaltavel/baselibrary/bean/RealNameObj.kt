package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * 实名验证 bean
 */
data class RealNameObj(
    @SerializedName2(name = "a") val code: Int,
    @SerializedName2(name = "b") val message: String?
)
