/*
 * Wraps a single auth tag number, zero by default.
 */
package com.jaltavel.baselibrary.bean

data class PerfectRespond(
    val authTag: Int = 0
)
