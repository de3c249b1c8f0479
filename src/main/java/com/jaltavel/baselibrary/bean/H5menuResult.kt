package com.jaltavel.baselibrary.bean

/**
 * A request that carries only the current user (a).
 */
data class H5menuResult(
    val a: Long
)
