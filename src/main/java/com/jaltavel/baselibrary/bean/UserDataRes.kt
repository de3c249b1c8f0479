/*
 * Two Strings, e and d, each of which is empty when not given.
 */
package com.jaltavel.baselibrary.bean

data class UserDataRes(
    val e: String = "",
    val d: String = ""
)
