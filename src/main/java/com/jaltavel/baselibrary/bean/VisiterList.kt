/*
 * One page of visitors, with an empty list and page numbers of 0 by default.
 */
package com.jaltavel.baselibrary.bean

data class VisiterList(
    val list: List<Visiter> = emptyList(),
    val totalPage: Int = 0,
    val currentPage: Int = 0
)
