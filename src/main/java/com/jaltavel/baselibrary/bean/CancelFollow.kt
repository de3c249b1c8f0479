/*
 * Holds user and target ids, bound to JSON keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CancelFollow(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val targetId: Long,
)
