package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class ReportDetail(
    val e: String = "",
    val c: Int = 0,
    val g: String = "",
    val d: String = "",
    val f: String = "",
    val b: String = "",
    val state: Int = 0,
    val result: String = "",
    val reportedName: String = "",
    val reason: String = "",
    val description: String = "",
    val time: String = "",
    val images: String = ""
) : Serializable
