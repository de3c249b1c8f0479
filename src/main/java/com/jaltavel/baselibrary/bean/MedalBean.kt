/*
 * A medal's name, image and Int status, all with defaults.
 */
package com.jaltavel.baselibrary.bean

data class MedalBean(
    val name: String = "",
    val img: String = "",
    val status: Int = 0
)
