/*
 * Gson-mapped record of user id, target id and hide type under keys a–c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class HideRequest(
    @SerializedName("a") val userId: Long,

    @SerializedName("b") val targetId: Long,

    @SerializedName("c") val hideType: Int,
)
