/*
 * Holds two Int values, both 0 by default, and a nullable list of ReportDetail.
 */
package com.jaltavel.baselibrary.bean

data class ReportResult(
    val b: Int = 0,
    val c: Int = 0,
    val a: List<ReportDetail>? = null
)
