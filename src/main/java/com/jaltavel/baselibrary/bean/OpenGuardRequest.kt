package com.jaltavel.baselibrary.bean

/**
 * Opens or extends a guard: a the current user, b the user guarded, c the days of the pay item taken (its field 2).
 */
data class OpenGuardRequest(
    val a: Long,
    val b: Long,
    val c: Int
)
