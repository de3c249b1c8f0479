/*
 * Holds the gift panel tabs and keeps each tab's items as raw JSON until parseGiftList turns them
 * into typed objects chosen by tabType.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * The gift panel's tabs; f is the discount badge image.
 */
data class GiftWithTab(
    val list: List<GiftTab>? = null,
    val f: String = ""
) {
    /**
     * One tab: its items arrive as raw JSON whose shape follows tabType (1 gifts, 2 backpack
     * items, 3 VIP gifts).
     */
    data class GiftTab(
        val tabName: String = "",
        val tabType: Int = 0,
        val giftList: List<JsonElement>? = null
    ) {
        fun parseGiftList(): List<Any> {
            // For example, tabType 2 parses to GiftBackpacker and 3 to GiftVip; any other value,
            // including the default 0, parses to Gift.
            val type = when (tabType) {
                2 -> GiftBackpacker::class.java
                3 -> GiftVip::class.java
                else -> Gift::class.java
            }
            val gson = Gson()
            // A null giftList yields an empty list; a new Gson is built on each call and each
            // element is parsed on its own.
            return giftList.orEmpty().map { gson.fromJson(it, type) }
        }
    }
}
