/*
 * Holds several lists and values mapped by Gson. giftList and propPackage have no SerializedName,
 * so Gson matches them by their own names, and every list may be null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class GiftListInfo(
    @SerializedName("a")
    var a: Int,
    @SerializedName("b")
    var b: List<Gift>?,
    @SerializedName("c")
    var c: List<Gift>?,
    @SerializedName("d")
    var d: List<Gift>?,
    var giftList: List<Gift>?,
    @SerializedName("e")
    val e: Long,
    @SerializedName("f")
    val f: String,
    @SerializedName("g")
    val g: List<GiftVip>?,
    @SerializedName("h")
    val h: List<GiftBackpacker>?,//背包礼物
    val propPackage: List<GiftBackpacker>?,//背包道具
)
