package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * One call entry. Every field is non-null, so each key "a" to "l" must map to a value of the
 * declared type: three Longs, four Strings, three Booleans and two Ints.
 */
data class CallRecord(
    @SerializedName("a")
    val a: Long,
    @SerializedName("b")
    val b: Long,
    @SerializedName("c")
    val c: String,
    @SerializedName("d")
    val d: String,
    @SerializedName("e")
    val e: String,
    @SerializedName("f")
    val f: Boolean,
    @SerializedName("g")
    val g: Int,
    @SerializedName("h")
    val h: Int,
    @SerializedName("i")
    val i: Long,
    @SerializedName("j")
    val j: Boolean,
    @SerializedName("k")
    val k: Boolean,
    @SerializedName("l")
    val l: String
)
