package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The end-of-call summary of a week's calls. Each property maps to its single-letter JSON key by
 * annotation, so renaming a property keeps its key. The names are the ones the call-end page
 * reads: endTime is the current level ("S0" for none) and avatarUrl the next one, minutes the
 * minutes still needed for it, income and callCount the progress pair, callerName and
 * calleeName this call's and the week's duration texts, startTime the tip and statusText the
 * price-setting text.
 */
data class WeekCallDetailBean(
    @SerializedName("a")
    val callerName: String,
    @SerializedName("b")
    val calleeName: String,
    @SerializedName("c")
    val pricePerMinute: Int,
    @SerializedName("d")
    val endTime: String,
    @SerializedName("e")
    val avatarUrl: String,
    @SerializedName("f")
    val startTime: String,
    @SerializedName("g")
    val minutes: Int,
    @SerializedName("h")
    val statusText: String,
    @SerializedName("i")
    val income: Int,
    @SerializedName("j")
    val callCount: Int
)
