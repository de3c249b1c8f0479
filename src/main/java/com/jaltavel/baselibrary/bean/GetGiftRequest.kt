package com.jaltavel.baselibrary.bean

/**
 * Asks the gift panel's gifts: a the current user, b the receiver, c the tab name (null for all), d the gift or family the list is for.
 */
data class GetGiftRequest(
    val a: Long,
    val b: Long,
    val c: String?,
    val d: Long
)
