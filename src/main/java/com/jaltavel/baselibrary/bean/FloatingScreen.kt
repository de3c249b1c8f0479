package com.jaltavel.baselibrary.bean

data class FloatingScreen(
    var live: String = "",
    val body: String = ""
)
