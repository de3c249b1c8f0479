/*
 * Holds two required strings, a and b.
 */
package com.jaltavel.baselibrary.bean

data class ReportBugRequest(
    val a: String,
    val b: String
)
