/*
 * Gson maps userId to key "a" and the String b to key "b".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class BannerRequest(
    @SerializedName("a")
    val userId: Long,
    @SerializedName("b")
    val b: String
)
