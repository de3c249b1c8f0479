/*
 * Gson request body that sends the user id, channel and app version under the short keys a, b and
 * c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class AppInitRequest(
    @SerializedName("a") var userId: Long,
    @SerializedName("b") var channel: String,
    @SerializedName("c") var appVersion: String
)
