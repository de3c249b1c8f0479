/*
 * Ten fields that each have a default, so any of them may be left out; only b, h and label can be
 * null.
 */
package com.jaltavel.baselibrary.bean

data class TaskInfo(
    val a: Int = 0,
    val b: String? = null,
    val c: String = "",
    val d: String = "",
    val g: Int = 0,
    val h: String? = null,
    val j: Int = 0,
    val k: String = "",
    val label: String? = null,
    val m: String = ""
)
