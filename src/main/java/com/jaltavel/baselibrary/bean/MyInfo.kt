package com.jaltavel.baselibrary.bean

/**
 * A request about the current user's own data (a).
 */
data class MyInfo(
    val a: Long
)
