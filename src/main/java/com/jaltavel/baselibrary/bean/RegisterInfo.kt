package com.jaltavel.baselibrary.bean

data class RegisterInfo @JvmOverloads constructor(
    val a: Long,
    val b: String,
    val c: String,
    val d: Int,
    val e: String,
    val f: String,
    val g: Boolean,
    val h: Boolean,
    var registerIng: String = ""
)
