package com.jaltavel.baselibrary.bean

/**
 * Asks a family list: a the current user, b the list type.
 */
data class TipsReq(
    val a: Long,
    val b: Int
)
