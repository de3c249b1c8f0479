package com.jaltavel.baselibrary.bean

data class TaskRedPacket(
    val body: String = ""
)
