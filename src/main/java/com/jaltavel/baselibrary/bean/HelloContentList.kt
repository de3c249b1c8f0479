/*
 * Two untyped lists, a and b, both nullable and null by default.
 */
package com.jaltavel.baselibrary.bean

data class HelloContentList(
    val a: List<Any>? = null,
    val b: List<Any>? = null
)
