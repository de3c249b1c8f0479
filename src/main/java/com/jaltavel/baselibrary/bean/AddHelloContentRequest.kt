/*
 * Carries a Long, an Int, a String and three more Ints, all required.
 */
package com.jaltavel.baselibrary.bean

data class AddHelloContentRequest(
    val a: Long,
    val b: Int,
    val c: String,
    val d: Int,
    val e: Int,
    val f: Int
)
