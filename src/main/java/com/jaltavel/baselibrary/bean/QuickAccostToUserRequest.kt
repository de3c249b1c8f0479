package com.jaltavel.baselibrary.bean

/**
 * One-tap greeting to several users: a is the sender, b a request id, c the target users, and d,
 * e and f the chosen text, voice and photo greeting ids.
 */
data class QuickAccostToUserRequest(
    val a: Long,
    val b: String,
    val c: List<Long>,
    val d: String,
    val e: String,
    val f: String
)
