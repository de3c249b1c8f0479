package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Mutable request holding two Long values, serialized under the keys "a" and "b".
 */
data class CallFeeRequest(
    @SerializedName2(name = "a")
    var a: Long,
    @SerializedName2(name = "b")
    var b: Long
)
