package com.jaltavel.baselibrary.bean

data class MyDressRespondItem(
    val a: String = "",
    val d: Int = 0
)
