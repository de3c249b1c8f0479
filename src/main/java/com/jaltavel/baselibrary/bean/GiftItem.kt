package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * isSelect is an Int here, not a Boolean, and is the only mutable field.
 */
data class GiftItem(
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("isSelect")
    var isSelect: Int,
    @SerializedName("a")
    val a: Long,
    @SerializedName("c")
    val c: String,
    @SerializedName("b")
    val b: String,
    @SerializedName("e")
    val e: Int,
    @SerializedName("f")
    val f: String,
    @SerializedName("g")
    val g: String,
    @SerializedName("h")
    val h: String,
) {
    /** The image URL prefix (f); the icon is prefix + itemId + ".png?" + url. */
    val image: String get() = f

    /** The gift id (a). */
    val itemId: Long get() = a

    /** The version query appended to the icon URL (g). */
    val url: String get() = g

    /** The price text (b), "99" or "x:99". */
    val icon: String get() = b

    /** The gift name (c). */
    val title: String get() = c

    /** The corner badge name (h); its image is prefix + tag + ".png". */
    val tag: String get() = h
}
