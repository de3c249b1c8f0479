package com.jaltavel.baselibrary.bean

data class VersionInfo(
    val code: Int = 0,
    val desc: String = "",
    val url: String = "",
    val title: String = ""
)
