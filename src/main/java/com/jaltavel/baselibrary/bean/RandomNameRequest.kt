/*
 * Holds a required Long and Int, with no defaults.
 */
package com.jaltavel.baselibrary.bean

data class RandomNameRequest(
    val a: Long,
    val b: Int
)
