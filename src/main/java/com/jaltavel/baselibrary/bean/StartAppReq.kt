package com.jaltavel.baselibrary.bean

/**
 * Tells the server that the app started for user a.
 */
data class StartAppReq(
    val a: Long
)
