package com.jaltavel.baselibrary.bean

import json.SerializedName

/**
 * The type value tells the receiver how to read data, whose shape depends on T.
 */
data class Msg<T>(
    @SerializedName(name = "type") val type:Int,
    @SerializedName(name = "data")val data:T
)
