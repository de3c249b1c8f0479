package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * Serialized key names equal the property names; timestamp is kept as a String, not a number.
 */
data class WxPayInfo (
    @e_2(name = "appid")
    val appid: String,
    @e_2(name = "noncestr")
    val noncestr: String,
    @e_2(name = "partnerid")
    val partnerid: String,
    @e_2(name = "prepayid")
    val prepayid: String,
    @e_2(name = "sign")
    val sign: String,
    @e_2(name = "timestamp")
    val timestamp: String
)
