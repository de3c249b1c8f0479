/*
 * Two nullable lists of TvResInfoItem, a and items, both null by default.
 */
package com.jaltavel.baselibrary.bean

data class TvResInfo(
    val a: List<TvResInfoItem>? = null,
    val items: List<TvResInfoItem>? = null
)
