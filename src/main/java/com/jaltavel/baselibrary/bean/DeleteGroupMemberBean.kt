package com.jaltavel.baselibrary.bean

/**
 * Wraps a nullable DeleteGroupMemberData body, null when not supplied.
 */
data class DeleteGroupMemberBean(
    val body: DeleteGroupMemberData? = null
)
