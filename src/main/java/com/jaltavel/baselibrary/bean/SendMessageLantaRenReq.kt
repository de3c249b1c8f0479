package com.jaltavel.baselibrary.bean

// 请求数据类
data class SendMessageLantaRenReq(
    val roomId: Long,
    val content: String
)
