package com.jaltavel.baselibrary.bean

/**
 * Asks an order's state: a the current user, b the order.
 */
data class OrderStateRequest(
    val a: Long,
    val b: String
)
