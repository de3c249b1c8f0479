package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Constructor order matches keys "a", "b", "c"; all fields are non-null.
 */
data class ChangeContactData(
    @SerializedName2(name = "a")
    val a: Long,
    @SerializedName2(name = "b")
    val b: String,
    @SerializedName2(name = "c")
    val c: String
)
