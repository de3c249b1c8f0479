package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * authPageEntrance has no @SerializedName, so it binds by its own property name.
 */
data class CertifiInfo(
    @SerializedName("a") val phone: String,
    @SerializedName("b") val realNameVerifyState: Int,
    @SerializedName("c") val videoVerifyState: Int,
    @SerializedName("d") val realNameVerifyRefuse: String,
    @SerializedName("e") val videoVerifyRefuse: String,
    val authPageEntrance: AuthPageEntrance?
)
