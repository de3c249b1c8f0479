package com.jaltavel.baselibrary.bean

/**
 * Flat comment entry with nine defaulted fields, so an empty construction is valid. commentId is a
 * String while userId is a Long; none of its fields is nullable.
 */
data class DynamicDetailCommentSecondInfo(
    val commentId: String = "",
    val userId: Long = 0,
    val nickname: String = "",
    val avatar: String = "",
    val gender: Int = 0,
    val time: String = "",
    val content: String = "",
    val parentUserName: String = "",
    val isSelfComment: Boolean = false
)
