package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Unlike the other beans, keys here are the literal "code" and "msg", not single letters.
 */
data class RefreshHello(
    @SerializedName2(name = "code") val code: Int,
    @SerializedName2(name = "msg") val msg: String
)
