package com.jaltavel.baselibrary.bean

/** One dress of the old dress page: a head frame, b title pendant, c chat background, d owned (1). */
data class MyDressRespondItem(
    val a: String = "",
    val b: String = "",
    val c: String = "",
    val d: Int = 0
)
