/*
 * Holds a required Long and Int, a and b.
 */
package com.jaltavel.baselibrary.bean

data class PushButtonRequest(
    val a: Long,
    val b: Int
)
