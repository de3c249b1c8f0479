package com.jaltavel.baselibrary.bean

/**
 * Apply entry whose status and isSelect are var, so a row can be updated in place.
 */
data class FamilyApplyListData(
    val applyId: Long = 0,
    var status: Int = 0,
    var isSelect: Boolean = false,
    val userId: Long = 0,
    val userName: String = "",
    val userHeadImg: String = ""
)
