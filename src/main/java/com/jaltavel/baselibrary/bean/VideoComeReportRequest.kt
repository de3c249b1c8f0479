package com.jaltavel.baselibrary.bean

/**
 * Reports a call: a the current user, b the user reported, c the reason.
 */
data class VideoComeReportRequest(
    val a: Long,
    val b: Long,
    val c: Int
)
