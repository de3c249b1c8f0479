/*
 * A count num and a nullable list of icon strings.
 */
package com.jaltavel.baselibrary.bean

data class LevelInfo(
    val num: Int = 0,
    val iconList: List<String>? = null
)
