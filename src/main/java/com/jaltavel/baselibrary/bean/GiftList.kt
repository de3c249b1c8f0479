package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Both fields are non-null, so a payload missing a yields no usable empty default.
 */
data class GiftList(
    @SerializedName("a")
    val a: List<Gift>,
    @SerializedName("b")
    val b: Long
)
