package com.jaltavel.baselibrary.bean

/**
 * One String defaulting to empty, never null.
 */
data class DeleteGroupMemberData(
    val popWindowContent: String = ""
)
