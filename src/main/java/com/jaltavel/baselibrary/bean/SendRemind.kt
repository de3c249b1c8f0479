package com.jaltavel.baselibrary.bean

import java.io.Serializable
import s6.e_2

/**
 * isChose is a mutable var so selection can change in place; Serializable lets instances travel in
 * bundles.
 */
data class SendRemind(
    @e_2(name = "a") val a: Long,
    @e_2(name = "b") val b: String,
    @e_2(name = "c") val c: String,
    @e_2(name = "d") val d: String,
    @e_2(name = "e") val e: Long,
    @e_2(name = "isChose") var isChose:Boolean
):Serializable
