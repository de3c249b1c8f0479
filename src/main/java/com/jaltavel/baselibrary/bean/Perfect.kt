package com.jaltavel.baselibrary.bean

data class Perfect(
    val a: Long,
    val b: String,
    val c: String,
    val d: String,
    val e: String,
    val f: String
)
