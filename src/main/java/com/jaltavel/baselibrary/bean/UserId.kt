/*
 * A single required Long, a, with no default value.
 */
package com.jaltavel.baselibrary.bean

data class UserId(
    val a: Long
)
