package com.jaltavel.baselibrary.bean

/**
 * Hides users from the intimacy list: a the current user, b their ids.
 */
data class IntimacyBlackRequest(
    val a: Long,
    val b: List<String>
)
