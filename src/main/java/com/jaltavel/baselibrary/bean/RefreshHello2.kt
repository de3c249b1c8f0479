/*
 * Holds an Int and a string, defaulting to zero and empty.
 */
package com.jaltavel.baselibrary.bean

data class RefreshHello2(
    val a: Int = 0,
    val b: String = ""
)
