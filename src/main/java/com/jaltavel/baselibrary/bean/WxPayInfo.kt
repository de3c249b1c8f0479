/*
 * Holds six string fields for a payment request. Gson maps each to the identical JSON key, so
 * timestamp also arrives as a string.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class WxPayInfo (
    @SerializedName("appid")
    val appid: String,
    @SerializedName("noncestr")
    val noncestr: String,
    @SerializedName("partnerid")
    val partnerid: String,
    @SerializedName("prepayid")
    val prepayid: String,
    @SerializedName("sign")
    val sign: String,
    @SerializedName("timestamp")
    val timestamp: String
)
