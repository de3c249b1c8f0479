package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Both fields are non-null, so a payload missing a yields no usable empty default.
 */
data class GiftList(
    @SerializedName("a")
    val gifts: List<Gift>,
    /** Shown as the user's gold balance in the gift dialog. */
    @SerializedName("b")
    val updateTime: Long
)
