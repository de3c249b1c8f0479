package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Account reset request carrying the account id and a free-text logout reason.
 */
data class ResetAccountRequest(
    @SerializedName2("a")
    val a: Long,
    @SerializedName2("logoutReason")
    val logoutReason: String,
)
