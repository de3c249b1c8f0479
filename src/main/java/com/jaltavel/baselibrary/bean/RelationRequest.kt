package com.jaltavel.baselibrary.bean

/**
 * One page of a relation list: a the current user, b the relation type, c the page.
 */
data class RelationRequest(
    val a: Long,
    val b: Int,
    val c: Int
)
