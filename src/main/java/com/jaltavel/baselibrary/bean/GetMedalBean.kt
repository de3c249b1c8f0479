package com.jaltavel.baselibrary.bean

data class GetMedalBean(
    val body: String = ""
)
