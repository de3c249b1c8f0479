package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of call records: records may be null, pages is the page count and total (key "c")
 * is read by the call lists as the number of the page returned, 1 meaning the first.
 */
data class CallRecordList(
    @SerializedName("a") val records: List<CallRecord>?,
    @SerializedName("b") val pages: Int,
    @SerializedName("c") val total: Int
)
