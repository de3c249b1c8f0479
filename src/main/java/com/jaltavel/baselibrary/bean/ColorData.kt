/*
 * Two required, non-null Strings with no defaults, compared by value.
 */
package com.jaltavel.baselibrary.bean

data class ColorData(
    val color1: String,
    val color2: String
)
