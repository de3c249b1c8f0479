/*
 * Pairs a gift quantity with its description; both are required, with no defaults.
 */
package com.jaltavel.baselibrary.bean

data class GiftNumBean(
    val num: Int,
    val desc: String
)
