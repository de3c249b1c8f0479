package com.jaltavel.baselibrary.bean

/**
 * A single Boolean that defaults to false.
 */
data class FirstPayGiftCheckRes(
    val hasFirstPay: Boolean = false
)
