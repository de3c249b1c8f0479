/*
 * Price lists and settings, all with defaults: c, d, h and k default to empty lists, and only u
 * may be null. g and m are Strings that default to "0" rather than numbers.
 */
package com.jaltavel.baselibrary.bean

data class VideoConfigInfo(
    val c: List<PriceData> = emptyList(),
    val d: List<PriceData> = emptyList(),
    val e: Int = 0,
    val f: Int = 0,
    val g: String = "0",
    val h: List<PriceData> = emptyList(),
    val i: Int = 0,
    val k: List<PriceData> = emptyList(),
    val l: Int = 0,
    val m: String = "0",
    val n: Int = 0,
    val o: Int = 0,
    val p: Boolean = false,
    val r: String = "",
    val s: String = "",
    val u: List<PriceData>? = null,
    val v: Int = 0,
    val w: Int = 0,
    val x: String = ""
)
