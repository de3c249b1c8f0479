/*
 * Generic wrapper that pairs an integer type code with a payload of type T.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Msg<T>(
    @SerializedName("type") val type:Int,
    @SerializedName("data")val data:T
)
