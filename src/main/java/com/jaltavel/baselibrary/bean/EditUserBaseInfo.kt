package com.jaltavel.baselibrary.bean

/**
 * Twenty-two required, non-null fields with no defaults, so every construction must supply all of
 * them. Most are Strings and are easy to misalign when passed by position; named arguments keep
 * them matched.
 */
data class EditUserBaseInfo(
    val a: String,
    val b: Int,
    val c: Int,
    val d: String,
    val e: String,
    val f: String,
    val g: String,
    val h: String,
    val i: String,
    val j: String,
    val k: String,
    val l: String,
    val m: Int,
    val n: String,
    val o: Int,
    val p: String,
    val q: String,
    val r: String,
    val s: String,
    val t: String,
    val u: String,
    val v: String
)
