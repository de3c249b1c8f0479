package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Wire keys are single letters matching the property names; key "s" follows "p" with no "q" or
 * "r". Only "o" and "s" are nullable, and every other key must be present when deserialized.
 */
data class RoomConfig(
    @SerializedName2("a")val a: Int,
    @SerializedName2("b")val b: String,
    @SerializedName2("c")val c: Int,
    @SerializedName2("d")val d: Int,
    @SerializedName2("e")val e: Int,
    @SerializedName2("f")val f: Int,
    @SerializedName2("g")val g: Boolean,
    @SerializedName2("h")val h: Int,
    @SerializedName2("i")val i: Long,
    @SerializedName2("j")val j: String,
    @SerializedName2("k")val k: String,
    @SerializedName2("l")val l: Long,
    @SerializedName2("m")val m: Int,
    @SerializedName2("n")val n: Long,
    @SerializedName2("o")val o: String?,
    @SerializedName2("p")val p: Long,
    @SerializedName2("s")val s: String?,
)
