package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * isUseful and isCheck are var, so flags can change after parsing; legal_ip is non-null.
 */
data class ChangeNetItem(
    @SerializedName2(name = "name")
    val name: String,
    @SerializedName2(name = "domain")
    val domain: String,
    @SerializedName2(name = "isUseful")
    var isUseful: Boolean,
    @SerializedName2(name = "isCheck")
    var isCheck: Boolean,
    @SerializedName2(name = "legal_ip") var legal_ip: List<String>,
    @SerializedName2(name = "https_protocol_header") var https_protocol_header: String,
    @SerializedName2(name = "formalDomain") var formalDomain: String
)
