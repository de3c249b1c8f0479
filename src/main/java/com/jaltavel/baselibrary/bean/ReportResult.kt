package com.jaltavel.baselibrary.bean

data class ReportResult(
    val b: String = "",
    val c: String = "",
    val a: List<ReportDetail>? = null
)
