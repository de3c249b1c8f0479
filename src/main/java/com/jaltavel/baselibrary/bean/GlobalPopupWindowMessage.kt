package com.jaltavel.baselibrary.bean

data class GlobalPopupWindowMessage(
    val body: String = ""
)
