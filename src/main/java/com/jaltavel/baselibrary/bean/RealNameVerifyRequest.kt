package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import s6.SerializedName2

/**
 * 实名验证 请求数据
 */
@Parcelize
data class RealNameVerifyRequest(
    @SerializedName2(name = "a") val userId: Long,
    @SerializedName2(name = "b") val name: String,
    @SerializedName2(name = "c") val idNumber: String,
    @SerializedName2(name = "d") val mobile: String,
    @SerializedName2(name = "e") val email: String
) : Parcelable
