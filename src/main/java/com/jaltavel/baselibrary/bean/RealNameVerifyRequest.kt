package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * 实名验证 请求数据
 */
@Parcelize
data class RealNameVerifyRequest(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val name: String,
    @SerializedName("c") val idNumber: String,
    @SerializedName("d") val mobile: String,
    @SerializedName("e") val email: String
) : Parcelable
