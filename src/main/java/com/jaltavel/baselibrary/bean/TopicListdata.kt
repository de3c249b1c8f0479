package com.jaltavel.baselibrary.bean

import serialization.SerializedName2

/**
 * No defaults here, so a, c and d must be supplied; only b may be null.
 */
data class TopicListdata(
    @SerializedName2(name = "a")
    var a: Long,
    @SerializedName2(name = "b")
    val b: String?,
    @SerializedName2(name = "c")
    val c: Int,
    @SerializedName2(name = "d")
    var d: Boolean

)
