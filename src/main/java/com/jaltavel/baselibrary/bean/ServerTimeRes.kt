package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Single field, read under key "a"; renaming the property does not change the key.
 */
data class ServerTimeRes(
    /** The server's clock in milliseconds. */
    @SerializedName("a")
    val serverTime: Long
)
