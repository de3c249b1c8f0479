/*
 * Wraps a mutable list a, which is empty rather than null by default.
 */
package com.jaltavel.baselibrary.bean

data class QuickAccostUserResultList(
    val a: MutableList<QuickAccostUserResult> = mutableListOf()
)
