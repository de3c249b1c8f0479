package com.jaltavel.baselibrary.bean

/**
 * One page of report data: a the current user, b the type, c the page.
 */
data class ReportRequest(
    val a: Long,
    val b: Int,
    val c: Int
)
