package com.jaltavel.baselibrary.bean

data class Relation(
    val userId: Long = 0,
    val nickname: String = "",
    val avatar: String = "",
    val isLike: Boolean = false,
    val isInviteRestricted: Boolean = false,
    val h: Long = 0,
    val k: Boolean = false
)
