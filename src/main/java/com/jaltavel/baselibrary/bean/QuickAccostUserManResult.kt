/*
 * Wraps the list c, which defaults to empty and is never null.
 */
package com.jaltavel.baselibrary.bean

data class QuickAccostUserManResult(
    val c: List<QuickAccostUserManBean> = emptyList()
)
