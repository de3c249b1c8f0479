/*
 * A single Int a, which is 0 when not supplied.
 */
package com.jaltavel.baselibrary.bean

data class HeartTime(
    val a: Int = 0
)
