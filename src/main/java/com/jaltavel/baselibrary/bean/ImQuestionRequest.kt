/*
 * A request of two Longs, a and b, and four Strings, c through f, all required.
 */
package com.jaltavel.baselibrary.bean

data class ImQuestionRequest(
    val a: Long,
    val b: Long,
    val c: String,
    val d: String,
    val e: String,
    val f: String
)
