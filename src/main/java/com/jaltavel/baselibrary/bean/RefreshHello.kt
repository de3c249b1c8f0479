/*
 * Carries a Gson-parsed code and msg pair.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Wire keys match the property names.
 */
data class RefreshHello(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String
)
