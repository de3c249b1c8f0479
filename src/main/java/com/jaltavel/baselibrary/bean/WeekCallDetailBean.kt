package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Each property maps to the single-letter JSON key of the same name through SerializedName2, so
 * renaming a property keeps its key.
 */
data class WeekCallDetailBean(
    @SerializedName("a")
    val a: String,
    @SerializedName("b")
    val b: String,
    @SerializedName("c")
    val c: Int,
    @SerializedName("d")
    val d: String,
    @SerializedName("e")
    val e: String,
    @SerializedName("f")
    val f: String,
    @SerializedName("g")
    val g: Int,
    @SerializedName("h")
    val h: String,
    @SerializedName("i")
    val i: Int,
    @SerializedName("j")
    val j: Int
)
