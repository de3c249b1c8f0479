package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The launch configuration: which server to use and the agreement and splash addresses. Fields
 * map to the wire keys by annotation; the key "c" is never mapped. The last three fields (the
 * splash image, its link and its time) are non-null, unlike the rest.
 */
data class UrlRespond(
    /** 0 for the production server, anything else for the review server. */
    @SerializedName("a") val serverType: Int?,
    /** The server's base address, without the trailing slash. */
    @SerializedName("b") val baseUrl: String?,
    /** The privacy protection page. */
    @SerializedName("d") val privacyProtection: String?,
    /** The user service agreement page. */
    @SerializedName("e") val userServiceAgreement: String?,
    /** The recharge agreement page. */
    @SerializedName("f") val rechargeAgreement: String?,
    /** Which build the server treats this as (male or female package). */
    @SerializedName("g") val pkgGender: Int?,
    /** The VIP agreement page. */
    @SerializedName("h") val vipAgreement: String?,
    /** The splash image; empty clears it. */
    @SerializedName("i") val splashImage: String,
    /** Where tapping the splash leads. */
    @SerializedName("j") val splashJumpUrl: String,
    /** When the splash campaign runs. */
    @SerializedName("k") val splashTime: String
)
