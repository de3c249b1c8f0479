package com.jaltavel.baselibrary.bean

/**
 * Posted when the server asks for the client log: day is how many days of log to collect.
 */
data class LogReportEvent(
    val day: Int = 0
)
