package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Account binding payload; JSON keys "a" to "f" map one to one onto these fields, with b an Int.
 */
data class BindAccount(
    @SerializedName2(name = "a")
    val a: Long,
    @SerializedName2(name = "b")
    val b: Int,
    @SerializedName2(name = "c")
    val c: String,
    @SerializedName2(name = "d")
    val d: String,
    @SerializedName2(name = "e")
    val e: String,
    @SerializedName2(name = "f")
    val f: String
)
