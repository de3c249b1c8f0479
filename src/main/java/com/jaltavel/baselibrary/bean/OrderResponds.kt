/*
 * Describes a created order with ids, two Float amounts, a pay address, upload flags and five
 * single-letter values, all defaulted.
 */
package com.jaltavel.baselibrary.bean

data class OrderResponds(
    val orderId: Long = 0,
    val price: Float = 0f,
    val transactionId: Long = 0,
    val docInfo: String = "",
    val uploadRecharge: Boolean = false,
    val payUrl: String = "",
    val isUploadRecharge: Boolean = false,
    val amount: Float = 0f,
    val b: String = "",
    val e: Boolean = false,
    val c: String = "",
    val d: Float = 0f,
    val a: Long = 0
)
