package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * authPageEntrance has no @SerializedName, so it binds by its own property name.
 */
data class CertifiInfo(
    @SerializedName("a") val a: String,
    @SerializedName("b") val b: Int,
    @SerializedName("c") val c: Int,
    @SerializedName("d") val d: String,
    @SerializedName("e") val e: String,
    val authPageEntrance: AuthPageEntrance?
)
