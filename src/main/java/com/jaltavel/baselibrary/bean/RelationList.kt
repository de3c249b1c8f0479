/*
 * Holds a page number, a total page count and an optional relation list.
 */
package com.jaltavel.baselibrary.bean

data class RelationList(
    val page: Int = 0,
    val totalPage: Int = 0,
    val list: List<Relation>? = null
)
