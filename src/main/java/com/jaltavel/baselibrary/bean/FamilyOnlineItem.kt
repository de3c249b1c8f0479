package com.jaltavel.baselibrary.bean

data class FamilyOnlineItem(
    val userIcon: String = ""
)
