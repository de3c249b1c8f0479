package com.jaltavel.baselibrary.bean

/**
 * Notification entry of seventeen defaulted fields. Only j and p are var, so they can change in
 * place, and only n is nullable, defaulting to null.
 */
data class DynamicNotifyMsg(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    val d: Int = 0,
    val e: String = "",
    val f: String = "",
    val g: String = "",
    val h: Int = 0,
    val i: String = "",
    var j: Boolean = false,
    val k: String = "",
    val l: Int = 0,
    val m: String = "",
    val o: Boolean = false,
    var p: Boolean = false,
    val q: Long = 0,
    val n: String? = null
)
