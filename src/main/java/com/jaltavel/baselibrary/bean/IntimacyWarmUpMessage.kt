package com.jaltavel.baselibrary.bean

data class IntimacyWarmUpMessage(
    val body: String = ""
)
