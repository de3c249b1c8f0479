/*
 * One gift wall entry in which every field has a default; price alone is nullable, so an absent
 * price stays null rather than empty.
 */
package com.jaltavel.baselibrary.bean

data class GiftWallVOList(
    val giftId: Long = 0,
    val giftName: String = "",
    val giftIcon: String = "",
    val giftResourceUrl: String = "",
    val desc: String = "",
    val price: String? = null,
    val type: Int = 0,
    val num: Int = 0,
    val achieve: Int = 0,
    val status: Int = 0,
    val giftStatus: Int = 0
)
