package com.jaltavel.baselibrary.bean

/**
 * One line of the in-app log: level "d", "i" or "e", and the text.
 */
data class LogBean(val logLevel: String, val logTxt: String)
