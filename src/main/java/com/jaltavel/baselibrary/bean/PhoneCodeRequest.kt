/*
 * Holds two required strings, a and b, with no defaults.
 */
package com.jaltavel.baselibrary.bean

data class PhoneCodeRequest(
    val a: String,
    val b: String
)
