package com.jaltavel.baselibrary.bean

/**
 * Names one order (a).
 */
data class OrderId(
    val a: String
)
