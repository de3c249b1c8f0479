/*
 * Holds thirteen required values, including two mutable Long lists i and m, with no defaults.
 */
package com.jaltavel.baselibrary.bean

data class PublishDynamicRequest(
    val a: Long,
    val b: Int,
    val c: String,
    val d: String,
    val e: String,
    val f: String,
    val g: Int,
    val h: Int,
    val i: MutableList<Long>,
    val j: Int,
    val k: String,
    val l: Int,
    val m: MutableList<Long>
)
