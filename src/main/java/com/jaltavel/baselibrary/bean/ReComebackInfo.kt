/*
 * Holds a Gson-mapped title, content text and visibility flag.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Wire keys are the single letters a, b and c.
 */
data class ReComebackInfo(
    @SerializedName("a") var title: String,
    @SerializedName("b") var content: String,
    @SerializedName("c") var visible: Boolean
)
