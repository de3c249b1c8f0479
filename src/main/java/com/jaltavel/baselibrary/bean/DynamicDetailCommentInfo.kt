package com.jaltavel.baselibrary.bean

/**
 * Comment entry whose f holds nested DynamicDetailCommentSecondInfo items, null when absent. Every
 * other field defaults to zero, empty or false.
 */
data class DynamicDetailCommentInfo(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    val d: String = "",
    val e: String = "",
    val f: List<DynamicDetailCommentSecondInfo>? = null,
    val g: String = "",
    val h: Int = 0,
    val isSelfComment: Boolean = false
)
