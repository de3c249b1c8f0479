package com.jaltavel.baselibrary.bean

/**
 * Creates a payment order: a the user, b the pay type, c the item, d the goods.
 */
data class OrderRequest(
    val a: Long,
    val b: Int,
    val c: Int,
    val d: Long
)
