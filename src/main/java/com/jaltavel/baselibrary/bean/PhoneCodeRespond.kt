/*
 * Wraps a single string, a, which defaults to empty.
 */
package com.jaltavel.baselibrary.bean

data class PhoneCodeRespond(
    val a: String = ""
)
