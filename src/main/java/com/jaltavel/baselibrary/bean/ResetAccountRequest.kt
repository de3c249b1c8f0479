/*
 * Gson body for an account reset, sending the user id under key "a" plus a logout reason.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ResetAccountRequest(
    @SerializedName("a")
    val userId: Long,
    @SerializedName("logoutReason")
    val logoutReason: String,
)
