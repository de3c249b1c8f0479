/*
 * Holds strings, an Int and a list c that defaults to empty; z is a mutable flag.
 */
package com.jaltavel.baselibrary.bean

data class QuickAccostUserResult(
    val a: String = "",
    val b: String = "",
    val c: List<QuickAccostUserBean> = emptyList(),
    val d: Int = 0,
    val e: String = "",
    val f: String = "",
    var z: Boolean = false
)
