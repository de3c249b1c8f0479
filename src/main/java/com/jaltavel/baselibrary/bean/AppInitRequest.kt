package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Wire keys are fixed by the annotations, so renaming a property leaves the serialized form
 * unchanged.
 */
data class AppInitRequest(
    @SerializedName2(name = "a") var a: Long,
    @SerializedName2(name = "b") var b: String,
    @SerializedName2(name = "c") var c: String
)
