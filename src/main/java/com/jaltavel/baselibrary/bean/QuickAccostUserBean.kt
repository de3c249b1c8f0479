/*
 * Pairs a string b with a Long a, both defaulted.
 */
package com.jaltavel.baselibrary.bean

data class QuickAccostUserBean(
    val b: String = "",
    val a: Long = 0
)
