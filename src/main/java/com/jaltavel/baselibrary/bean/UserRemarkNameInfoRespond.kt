package com.jaltavel.baselibrary.bean

data class UserRemarkNameInfoRespond(
    val a: String = ""
)
