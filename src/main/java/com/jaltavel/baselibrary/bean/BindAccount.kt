/*
 * Gson maps six non-null fields to keys "a" to "f": Long userId, Int b and four Strings.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class BindAccount(
    @SerializedName("a")
    val userId: Long,
    @SerializedName("b")
    val b: Int,
    @SerializedName("c")
    val phone: String,
    @SerializedName("d")
    val code: String,
    @SerializedName("e")
    val e: String,
    @SerializedName("f")
    val f: String
)
