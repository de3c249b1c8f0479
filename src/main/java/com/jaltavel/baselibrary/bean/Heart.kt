package com.jaltavel.baselibrary.bean

/**
 * The online heartbeat of a user (a).
 */
data class Heart(
    val a: Long
)
