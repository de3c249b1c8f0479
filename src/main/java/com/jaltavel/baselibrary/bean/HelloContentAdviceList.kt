/*
 * a defaults to an empty list, while b is an untyped list that may be null.
 */
package com.jaltavel.baselibrary.bean

data class HelloContentAdviceList(
    val a: List<String> = emptyList(),
    val b: List<Any>? = null
)
