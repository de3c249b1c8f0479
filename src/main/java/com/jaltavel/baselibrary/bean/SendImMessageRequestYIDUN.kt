package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Field names are fixed by the @SerializedName annotations, so renaming a property keeps the key;
 * only yd_token may be null.
 */
data class SendImMessageRequestYIDUN(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: Long,
    @SerializedName("c") val c: String,
    @SerializedName("d") val d: String,
    @SerializedName("e") val e: Int,
    @SerializedName("f") val f: Int,
    @SerializedName("yd_token") val yd_token: String?
)
