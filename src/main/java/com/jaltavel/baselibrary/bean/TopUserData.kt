package com.jaltavel.baselibrary.bean

import serialization.SerializedName2

/**
 * Every field is nullable with a null default, so callers must handle absent values, including
 * rank and score.
 */
data class TopUserData(
    @SerializedName2(name = "id")
    val id: Int? = null,

    @SerializedName2(name = "name")
    val name: String? = null,

    @SerializedName2(name = "icon")
    val icon: String? = null,

    @SerializedName2(name = "score")
    val score: Int? = null,

    @SerializedName2(name = "rank")
    val rank: Int? = null
)
