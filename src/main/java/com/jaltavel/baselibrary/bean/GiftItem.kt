package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * isSelect is an Int here, not a Boolean, and is the only mutable field.
 */
data class GiftItem(
    @e_2(name = "rank")
    val rank: Int,
    @e_2(name = "isSelect")
    var isSelect: Int,
    @e_2(name = "a")
    val a: Long,
    @e_2(name = "c")
    val c: String,
    @e_2(name = "b")
    val b: String,
    @e_2(name = "e")
    val e: Int,
    @e_2(name = "f")
    val f: String,
    @e_2(name = "g")
    val g: String,
    @e_2(name = "h")
    val h: String,
)
