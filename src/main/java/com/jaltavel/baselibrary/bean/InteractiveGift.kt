/*
 * Interactive gift texts and effect URL; only giftProgressColor may be null.
 */
package com.jaltavel.baselibrary.bean

data class InteractiveGift(
    val giftHintText: String = "",
    val giftProgressText: String = "",
    val giftProgressColor: String? = null,
    val giftEffectUrl: String = ""
)
