/*
 * A Long and seven Ints, all required and without defaults.
 */
package com.jaltavel.baselibrary.bean

data class VideoConfig(
    val a: Long,
    val b: Int,
    val c: Int,
    val d: Int,
    val e: Int,
    val f: Int,
    val g: Int,
    val h: Int
)
