package com.jaltavel.baselibrary.bean

import s6.e_2

data class GiftListInfo(
    @e_2(name = "a")
    var a: Int,
    @e_2(name = "b")
    var b: List<Gift>?,
    @e_2(name = "c")
    var c: List<Gift>?,
    @e_2(name = "d")
    var d: List<Gift>?,
    @e_2(name = "d")
    var giftList: List<Gift>?, //与 d 共用键名
    @e_2(name = "e")
    val e: Long,
    @e_2(name = "f")
    val f: String,
    @e_2(name = "g")
    val g: List<GiftVip>?,
    @e_2(name = "h")
    val h: List<GiftBackpacker>?,//背包礼物
    val propPackage: List<GiftBackpacker>?,//背包道具
)
