package com.jaltavel.baselibrary.bean

import s6.e_2

//认证信息
data class UserAuthInfoRespond(
    @e_2(name = "a")
    val a: String,
    @e_2(name = "b")
    val b: Int,
    @e_2(name = "c")
    val c: Int,
    @e_2(name = "d")
    val d: String,
    @e_2(name = "e")
    val e: Int,
    @e_2(name = "f")
    val f: String,
    @e_2(name = "g")
    val g: Int,
    @e_2(name = "h")
    val h: String,
    @e_2(name = "i")
    val i: String,
    @e_2(name = "j")
    val j: String,
    @e_2(name = "k")
    val k: Int?,
    @e_2(name = "l")
    val l: RealNameObj?,
    val authPageEntrance: AuthPageEntrance?
)
