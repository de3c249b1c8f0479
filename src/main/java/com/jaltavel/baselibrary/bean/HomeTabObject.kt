package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Only position is mutable, so it can be reassigned after parsing.
 */
data class HomeTabObject(
    @SerializedName("a")
    val tabId: Int,

    @SerializedName("b")
    val title: String,

    @SerializedName("c")
    var position: Int,

    @SerializedName("d")
    val enabled: Boolean,
) {
    /** The same fields under their wire keys. */
    val a: Int get() = tabId
    val b: String get() = title
    val c: Int get() = position
    val d: Boolean get() = enabled
}
