package com.jaltavel.baselibrary.bean

data class HtmlInfo(
    val logoutH5: String = "",
    val helpCenter: String = "",
    val payRecord: String = "",
    val superUserV2: String = ""
)
