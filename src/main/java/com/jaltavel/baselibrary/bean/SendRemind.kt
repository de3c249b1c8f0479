package com.jaltavel.baselibrary.bean

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * isChose is a mutable var so selection can change in place; Serializable lets instances travel in
 * bundles.
 */
data class SendRemind(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String,
    @SerializedName("c") val c: String,
    @SerializedName("d") val d: String,
    @SerializedName("e") val e: Long,
    @SerializedName("isChose") var isChose:Boolean
):Serializable {
    val userId: Long get() = a
    val title: String get() = b
    val message: String get() = c
}
