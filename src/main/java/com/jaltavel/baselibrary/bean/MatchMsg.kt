package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * The e_2 names repeat the property names, unlike the single letters in sibling classes.
 */
data class MatchMsg(
    @e_2(name = "orderId")
    val orderId:String,
    @e_2(name = "CMD")
    val CMD:String,
    @e_2(name = "type")
    val type: Int,
    @e_2(name = "userId")
    val userId:Long,
    @e_2(name = "price")
    val price:Int,
    @e_2(name = "nickname")
    val nickname: String,
    @e_2(name = "headImage")
    val headImage: String,


)
