/*
 * Seven single-letter String fields, each empty unless given.
 */
package com.jaltavel.baselibrary.bean

data class LoveStoryEnterInfoDetail(
    val j: String = "",
    val i: String = "",
    val b: String = "",
    val c: String = "",
    val h: String = "",
    val o: String = "",
    val g: String = ""
)
