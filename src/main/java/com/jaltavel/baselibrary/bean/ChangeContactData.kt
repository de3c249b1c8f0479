/*
 * Carries user id, contact and code, bound by Gson to keys "a", "b" and "c".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ChangeContactData(
    @SerializedName("a")
    val userId: Long,
    @SerializedName("b")
    val contact: String,
    @SerializedName("c")
    val code: String
)
