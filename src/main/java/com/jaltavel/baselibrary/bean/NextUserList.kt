/*
 * Holds an optional list of Long values, null when absent.
 */
package com.jaltavel.baselibrary.bean

data class NextUserList(
    val a: List<Long>? = null
)
