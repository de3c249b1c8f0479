package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * 礼物对象
 */
data class MoHooGift(
    @SerializedName2(name = "a") val a: Long,
    @SerializedName2(name = "b") val b: String,
    @SerializedName2(name = "c") val c: String,
    @SerializedName2(name = "d") val d: String,
    @SerializedName2(name = "e") val e: Int
)
