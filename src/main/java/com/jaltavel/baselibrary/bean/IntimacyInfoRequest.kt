package com.jaltavel.baselibrary.bean

/**
 * Asks the intimacy (or remark names) of several users: a the current user, b their ids.
 */
data class IntimacyInfoRequest(
    val a: Long,
    val b: List<String>
)
