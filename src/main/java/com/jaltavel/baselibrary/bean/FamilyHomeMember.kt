package com.jaltavel.baselibrary.bean

/**
 * Member row of four defaulted fields; identity_type keeps its snake_case property name.
 */
data class FamilyHomeMember(
    val userHeadImg: String = "",
    val userName: String = "",
    val identity_type: Int = 0,
    val userId: Long = 0
)
