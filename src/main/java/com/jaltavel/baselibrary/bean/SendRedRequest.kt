package com.jaltavel.baselibrary.bean

// 发送红包请求
data class SendRedRequest(
    val userId: Long,
    val family_group_id: Long,
    val redGold: Int,      // 红包金额
    val redNum: Int,       // 红包总个数
    val redDesc: String,   // 红包标题
    val roomId: Long = 0L
)
