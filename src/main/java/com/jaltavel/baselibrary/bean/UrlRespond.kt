package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields map to JSON keys through e_2; the key "c" is never mapped. The last three fields are
 * non-null, unlike the rest.
 */
data class UrlRespond(
    @SerializedName("a") val a: Int?,
    @SerializedName("b") val b: String?,
    @SerializedName("d") val d: String?,
    @SerializedName("e") val e: String?,
    @SerializedName("f") val f: String?,
    @SerializedName("g") val g: Int?,
    @SerializedName("h") val h: String?,
    @SerializedName("i") val i: String,
    @SerializedName("j") val j: String,
    @SerializedName("k") val k: String
)
