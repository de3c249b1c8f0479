package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Each field is read from the JSON key named in its annotation; none are nullable, so every key
 * must be present.
 */
data class FamilyInvite(
    @SerializedName2(name = "userId") val userId: Long,
    @SerializedName2(name = "name") val name: String,
    @SerializedName2(name = "icon") val icon: String,
    @SerializedName2(name = "intimacy") val intimacy: Int,
    @SerializedName2(name = "sex") val sex: Int,
    @SerializedName2(name = "age") val age: Int
)
