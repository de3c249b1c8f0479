/*
 * CallFeeRequest's shape: two mutable Longs under Gson keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CallFeeResult(
    @SerializedName("a")
    var a: Long,
    @SerializedName("b")
    var b: Long
)
