package com.jaltavel.baselibrary.bean

/**
 * Privacy and greeting switches; only the ones given are changed.
 */
data class SayHelloInfo @JvmOverloads constructor(
    val a: Long,
    val b: Int? = null,
    val c: Int? = null,
    val d: Int? = null,
    val e: Int? = null,
    val f: Int? = null,
    val g: Int? = null,
    val h: Int? = null,
    val i: Int? = null,
    val j: Int? = null
)
