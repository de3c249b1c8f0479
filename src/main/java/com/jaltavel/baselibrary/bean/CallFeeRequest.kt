/*
 * Two mutable Longs, which Gson maps to keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CallFeeRequest(
    @SerializedName("a")
    var a: Long,
    @SerializedName("b")
    var b: Long
)
