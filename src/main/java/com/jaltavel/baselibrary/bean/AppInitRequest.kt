package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Wire keys are fixed by the annotations, so renaming a property leaves the serialized form
 * unchanged.
 */
data class AppInitRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: String,
    @SerializedName("c") var c: String
)
