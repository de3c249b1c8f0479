package com.jaltavel.baselibrary.bean

/** What the sign-up pages have filled in so far, kept across restarts while signing up. */
data class RegisterInfo(
    val userId: Long,
    val birthday: String,
    val nickName: String,
    val gender: Int,
    val inviteCode: String,
    val localIconPath: String,
    var isRegisterIng: Boolean,
    val h: Boolean
)
