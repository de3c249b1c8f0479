/*
 * Reports an order's paid flag, pay address, upload flag, amount text and id.
 */
package com.jaltavel.baselibrary.bean

data class OrderStateRespond(
    val isPaid: Boolean = false,
    val payUrl: String = "",
    val isUploadRecharge: Boolean = false,
    val amount: String = "",
    val orderId: Long = 0
)
