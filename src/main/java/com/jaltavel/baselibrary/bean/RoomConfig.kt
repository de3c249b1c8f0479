package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Wire keys are single letters; key "s" follows "p" with no "q" or "r". Only "o" and "s" are
 * nullable, and every other key must be present when deserialized.
 */
data class RoomConfig(
    @SerializedName("a")val a: Int,
    @SerializedName("b")val b: String,
    @SerializedName("c")val c: Int,
    @SerializedName("d")val d: Int,
    @SerializedName("e")val e: Int,
    @SerializedName("f")val f: Int,
    @SerializedName("g")val g: Boolean,
    @SerializedName("h")val h: Int,
    @SerializedName("i")val roomId: Long,
    @SerializedName("j")val j: String,
    @SerializedName("k")val k: String,
    @SerializedName("l")val lastActiveTime: Long,
    @SerializedName("m")val m: Int,
    @SerializedName("n")val n: Long,
    @SerializedName("o")val o: String?,
    @SerializedName("p")val p: Long,
    @SerializedName("s")val tipText: String?,
)
