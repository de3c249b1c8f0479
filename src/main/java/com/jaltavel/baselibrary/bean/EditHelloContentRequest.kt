package com.jaltavel.baselibrary.bean

/**
 * A required Long, two Strings and an Int, compared by value.
 */
data class EditHelloContentRequest(
    val a: Long,
    val b: String,
    val c: String,
    val d: Int
)
