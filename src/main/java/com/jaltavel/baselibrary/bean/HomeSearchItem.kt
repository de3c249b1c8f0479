package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Keys "a" to "e" map to these fields in declaration order.
 */
data class HomeSearchItem(
    @SerializedName("a")
    val itemId: Long,

    @SerializedName("b")
    val title: String,

    @SerializedName("c")
    val content: String,

    @SerializedName("d")
    val sortOrder: Int,

    @SerializedName("e")
    val itemType: Int,
) {
    /** The same fields under their wire keys, as the search list reads them. */
    val a: Long get() = itemId
    val b: String get() = title
    val c: String get() = content
    val d: Int get() = sortOrder
    val e: Int get() = itemType
}
