/*
 * Describes quick-match settings: head images, a price or income text and two state flags.
 */
package com.jaltavel.baselibrary.bean

data class QuickMatchCfg(
    val otherHeadImg: List<String>? = null,
    val userHeadImg: String = "",
    val callGoldOrIncomeText: String = "",
    val isMatching: Boolean = false,
    val isTimeLimitFree: Boolean = false
)
