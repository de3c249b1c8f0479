package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Mutable result with the same two-Long shape and keys as CallFeeRequest.
 */
data class CallFeeResult(
    @SerializedName2(name = "a")
    var a: Long,
    @SerializedName2(name = "b")
    var b: Long
)
