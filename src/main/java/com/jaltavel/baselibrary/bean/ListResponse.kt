/*
 * A generic page: pageNum and a nullable list, which is null when absent.
 */
package com.jaltavel.baselibrary.bean

data class ListResponse<T>(
    val pageNum: Int = 0,
    val list: List<T>? = null
)
