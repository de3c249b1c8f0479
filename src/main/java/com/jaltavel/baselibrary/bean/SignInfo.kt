package com.jaltavel.baselibrary.bean

data class SignInfo(
    val b: List<String>? = null,
    val c: Int = 0,
    val d: Boolean = false,
    val isDone: Boolean = false,
    val isAvailable: Boolean = false,
    val a: Boolean = false
)
