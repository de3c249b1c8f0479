package com.jaltavel.baselibrary.bean

/**
 * Wraps a single required Long.
 */
data class EditUserDetailRequest(
    val a: Long
)
