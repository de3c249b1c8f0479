package com.jaltavel.baselibrary.bean

/**
 * One page of a list: a the current user, b the page number.
 */
data class PageRequest(
    val a: Long,
    val b: Int
)
