/*
 * Holds a single required Long, a, and nothing else.
 */
package com.jaltavel.baselibrary.bean

data class Test(
    val a: Long
)
