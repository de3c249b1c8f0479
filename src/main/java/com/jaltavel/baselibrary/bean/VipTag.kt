package com.jaltavel.baselibrary.bean

data class VipTag(
    val a: String,
    val b: String,
    val c: Long,
    val tagIconId: Int = 0,
    val tagTitle: String = "",
    val tagSubtitle: String = ""
)
