/*
 * Holds one entry's values; isSelect, i, value and corner default to false or null when omitted.
 */
package com.jaltavel.baselibrary.bean

data class GiftBackpacker(
    val a: Int,
    var b: Int,
    var c: Boolean,
    val d: String,
    val e: String,
    val f: String,
    val g: String,
    val h: Long,
    val giftId: Long?,
    var isSelect: Boolean = false,
    var i: List<GiftNumBean>? = null,
    var value: String? = null,
    var corner: String? = null,
)
