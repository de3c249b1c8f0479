package com.jaltavel.baselibrary.bean

/**
 * A love story sent back by review, to be edited again: b the other user, c the text, g the
 * picture URLs, j the story type.
 */
data class LoveStoryNotPassInfo(
    val a: Long = 0,
    val b: Long = 0,
    val c: String = "",
    val g: List<String>? = null,
    val j: Int = 0
)
