package com.jaltavel.baselibrary.bean

/**
 * A required Long followed by four required Ints.
 */
data class DynamicMineRequest(
    val a: Long,
    val b: Int,
    val c: Int,
    val d: Int,
    val e: Int
)
