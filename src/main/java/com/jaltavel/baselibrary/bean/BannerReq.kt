/*
 * Pairs a required Long with a required Int, compared by value.
 */
package com.jaltavel.baselibrary.bean

data class BannerReq(
    val a: Long,
    val b: Int
)
