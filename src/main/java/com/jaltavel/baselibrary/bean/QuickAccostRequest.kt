package com.jaltavel.baselibrary.bean

/**
 * Asks the users offered for a one-tap greeting: a the current user, b the list type.
 */
data class QuickAccostRequest(
    val a: Long,
    val b: Int
)
