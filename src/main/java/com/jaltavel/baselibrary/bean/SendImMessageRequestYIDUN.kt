package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * Field names are fixed by the e_2 annotations, so renaming a property keeps the key; only
 * yd_token may be null.
 */
data class SendImMessageRequestYIDUN(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: Long,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: Int,
    @e_2(name = "f") val f: Int,
    @e_2(name = "yd_token") val yd_token: String?
)
