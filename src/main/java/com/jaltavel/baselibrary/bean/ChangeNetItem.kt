/*
 * One domain entry whose JSON keys equal its property names; name and domain are read-only, while
 * the other five fields are var and can change after parsing.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ChangeNetItem(
    @SerializedName("name")
    val name: String,
    @SerializedName("domain")
    val domain: String,
    @SerializedName("isUseful")
    var isUseful: Boolean,
    @SerializedName("isCheck")
    var isCheck: Boolean,
    @SerializedName("legal_ip") var legal_ip: List<String>,
    @SerializedName("https_protocol_header") var https_protocol_header: String,
    @SerializedName("formalDomain") var formalDomain: String
)
