/*
 * Carries one report as a Serializable data class whose fields all default to empty or 0. The
 * alias getters are computed on each read, so they cannot drift from the fields, and result is the
 * only field without an alias.
 */
package com.jaltavel.baselibrary.bean

import java.io.Serializable

/**
 * A report of the report centre's lists: b the user reported, c 0 being handled, d the text,
 * e the time, f the pictures ("x#y"), g the reasons. The detail page reads the same fields under
 * its own names.
 */
data class ReportDetail(
    val e: String = "",
    val c: Int = 0,
    val g: String = "",
    val d: String = "",
    val f: String = "",
    val b: String = "",
    val result: String = ""
) : Serializable {
    val state get() = c
    val reportedName get() = b
    val reason get() = g
    val description get() = d
    val time get() = e
    val images get() = f
}
