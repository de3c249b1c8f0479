package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Each property maps to the single-letter JSON key of the same name through SerializedName2, so
 * renaming a property keeps its key.
 */
data class WeekCallDetailBean(
    @SerializedName2(name = "a")
    val a: String,
    @SerializedName2(name = "b")
    val b: String,
    @SerializedName2(name = "c")
    val c: Int,
    @SerializedName2(name = "d")
    val d: String,
    @SerializedName2(name = "e")
    val e: String,
    @SerializedName2(name = "f")
    val f: String,
    @SerializedName2(name = "g")
    val g: Int,
    @SerializedName2(name = "h")
    val h: String,
    @SerializedName2(name = "i")
    val i: Int,
    @SerializedName2(name = "j")
    val j: Int
)
