package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * authPageEntrance has no SerializedName2, so it binds by its own property name.
 */
data class CertifiInfo(
    @SerializedName2(name = "a") val a: String,
    @SerializedName2(name = "b") val b: Int,
    @SerializedName2(name = "c") val c: Int,
    @SerializedName2(name = "d") val d: String,
    @SerializedName2(name = "e") val e: String,
    val authPageEntrance: AuthPageEntrance?
)
