package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * One call entry. Every field is non-null, so each key "a" to "l" must map to a value of the
 * declared type: three Longs, four Strings, three Booleans and two Ints.
 */
data class CallRecord(
    @SerializedName2(name = "a")
    val a: Long,
    @SerializedName2(name = "b")
    val b: Long,
    @SerializedName2(name = "c")
    val c: String,
    @SerializedName2(name = "d")
    val d: String,
    @SerializedName2(name = "e")
    val e: String,
    @SerializedName2(name = "f")
    val f: Boolean,
    @SerializedName2(name = "g")
    val g: Int,
    @SerializedName2(name = "h")
    val h: Int,
    @SerializedName2(name = "i")
    val i: Long,
    @SerializedName2(name = "j")
    val j: Boolean,
    @SerializedName2(name = "k")
    val k: Boolean,
    @SerializedName2(name = "l")
    val l: String
)
