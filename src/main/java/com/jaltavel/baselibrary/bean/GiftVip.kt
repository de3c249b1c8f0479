package com.jaltavel.baselibrary.bean

// 礼物信息数据类
data class GiftVip(
    val a: String?,

    val b: String?,

    val c: String?,

    val d: Long,

    val e: Long,

    val f: String,

    val g: Int,

    val h: String,

    val i: String,

    val j: Boolean,

    val k: Int,

    // 是否被选中
    var isSelect: Boolean = false

)
