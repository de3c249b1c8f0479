/*
 * Holds a progress number, zero by default, and two strings.
 */
package com.jaltavel.baselibrary.bean

data class PersonInfoCompletion(
    val progress: Int = 0,
    val l: String = "",
    val x: String = ""
)
