package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Single field a, read under key "a"; renaming the property does not change the key.
 */
data class ServerTimeRes(
    @SerializedName("a")
    val a: Long
) {
    /** The server's clock in milliseconds. */
    val serverTime: Long get() = a
}
