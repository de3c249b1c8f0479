package com.jaltavel.baselibrary.bean

data class PerfectRespond(
    val authTag: String = ""
)
