package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class MyVideoCoverListData(
    val a: Int,
    val b: String,
    val c: String,
    val d: Int,
    val path: String = "",
    val status: Int = 0,
    val e: String = ""
) : Serializable
