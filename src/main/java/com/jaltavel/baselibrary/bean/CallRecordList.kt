package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * List and its elements are nullable, so callers must null-check each record.
 */
data class CallRecordList(
    @SerializedName("a") val a: List<CallRecord?>?,
    @SerializedName("b") val b: Int,
    @SerializedName("c") val c: Int
)
