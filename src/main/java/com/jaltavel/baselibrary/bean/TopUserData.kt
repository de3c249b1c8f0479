/*
 * Gson-mapped ranking entry. Every field is nullable and defaults to null, so absent JSON keys
 * stay null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class TopUserData(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("icon")
    val icon: String? = null,

    @SerializedName("score")
    val score: Int? = null,

    @SerializedName("rank")
    val rank: Int? = null
)
