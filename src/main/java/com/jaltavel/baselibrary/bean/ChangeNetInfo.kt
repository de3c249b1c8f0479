/*
 * Wraps a nullable list of domain items under key "a", defaulting to null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ChangeNetInfo(
    @SerializedName("a") var domains: List<ChangeNetItem>? = null
)
