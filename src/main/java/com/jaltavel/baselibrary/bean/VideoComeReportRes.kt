/*
 * Wraps one String, a, which is empty when not given.
 */
package com.jaltavel.baselibrary.bean

data class VideoComeReportRes(
    val a: String = ""
)
