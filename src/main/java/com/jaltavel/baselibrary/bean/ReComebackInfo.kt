package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Fields map to the short wire keys "a", "b" and "c"; renaming a property is harmless, but
 * changing a key breaks parsing.
 */
data class ReComebackInfo(
    @SerializedName2(name = "a") var title: String,
    @SerializedName2(name = "b") var content: String,
    @SerializedName2(name = "c") var visible: Boolean
)
