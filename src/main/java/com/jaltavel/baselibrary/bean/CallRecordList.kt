package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * List and its elements are nullable, so callers must null-check each record.
 */
data class CallRecordList(
    @SerializedName2(name = "a") val a: List<CallRecord?>?,
    @SerializedName2(name = "b") val b: Int,
    @SerializedName2(name = "c") val c: Int
)
