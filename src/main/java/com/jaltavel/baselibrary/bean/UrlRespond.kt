package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The launch configuration: which server to use and the agreement and splash addresses. Fields
 * map to the wire keys by annotation; the key "c" is never mapped. The last three fields (the
 * splash image, its link and its time) are non-null, unlike the rest. The agreement pages read
 * e, f and h under their keys.
 */
data class UrlRespond(
    /** 0 for the production server, anything else for the review server. */
    @SerializedName("a") val code: Int?,
    /** The server's base address, without the trailing slash. */
    @SerializedName("b") val message: String?,
    /** The privacy protection page. */
    @SerializedName("d") val data: String?,
    /** The user service agreement page. */
    @SerializedName("e") val token: String?,
    /** The recharge agreement page. */
    @SerializedName("f") val url: String?,
    /** Which build the server treats this as (male or female package). */
    @SerializedName("g") val status: Int?,
    /** The VIP agreement page. */
    @SerializedName("h") val title: String?,
    /** The splash image; empty clears it. */
    @SerializedName("i") val type: String,
    /** Where tapping the splash leads. */
    @SerializedName("j") val hash: String,
    /** When the splash campaign runs. */
    @SerializedName("k") val version: String
) {
    val e: String? get() = token
    val f: String? get() = url
    val h: String? get() = title
}
