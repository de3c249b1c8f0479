package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Single-flag response; the wire key "a" maps to the boolean result.
 */
data class Respond(
    @SerializedName2("a")
    val a: Boolean,
)
