/*
 * A Gson-mapped response of four fields, read from the JSON keys a, b, c and d.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class SystemMsgResponse(
    @SerializedName("a")
    val a: IntArray,
    @SerializedName("b")
    val b: String,
    @SerializedName("c")
    val c: Long,
    @SerializedName("d")
    val d: String
)
