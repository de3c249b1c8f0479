package com.jaltavel.baselibrary.bean

data class NoticeAuthRequest(
    val uploadUserBaseInfo: String = "",
    val requestDaySign: String = ""
)
