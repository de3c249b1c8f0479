/*
 * User entry read and written under keys "a" to "e" while the properties keep readable names; it
 * implements java.io.Serializable.
 */
package com.jaltavel.baselibrary.bean

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Only isChose is a var, so the selected state can change on an existing instance.
 */
data class SendRemind(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val nickname: String,
    @SerializedName("c") val avatar: String,
    @SerializedName("d") val signature: String,
    @SerializedName("e") val intimacy: Long,
    @SerializedName("isChose") var isChose:Boolean
):Serializable
