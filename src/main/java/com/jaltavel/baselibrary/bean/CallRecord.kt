package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * One call entry. Every field is non-null, so each key "a" to "l" must map to a value of the
 * declared type: three Longs, four Strings, three Booleans and two Ints. The properties carry the
 * names the call list reads; the keys stay the wire's.
 */
data class CallRecord(
    @SerializedName("a")
    val peerId: Long,
    @SerializedName("b")
    val b: Long,
    @SerializedName("c")
    val peerName: String,
    @SerializedName("d")
    val peerAvatar: String,
    @SerializedName("e")
    val startTime: String,
    @SerializedName("f")
    val isIncoming: Boolean,
    @SerializedName("g")
    val durationSec: Int,
    @SerializedName("h")
    val h: Int,
    @SerializedName("i")
    val createdAt: Long,
    @SerializedName("j")
    val isVip: Boolean,
    @SerializedName("k")
    val isAuth: Boolean,
    @SerializedName("l")
    val remark: String
) {
    /** The names the call tab reads for the same fields. */
    val incoming: Boolean get() = isIncoming
}
