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
    /** The gift id. */
    @SerializedName("a")
    val itemId: Long,
    /** The gift name. */
    @SerializedName("c")
    val title: String,
    /** The price text, "99" or "x:99". */
    @SerializedName("b")
    val price: String,
    @SerializedName("e")
    val e: Int,
    /** The image URL prefix; the icon is prefix + itemId + ".png?" + url. */
    @SerializedName("f")
    val image: String,
    /** The version query appended to the icon URL. */
    @SerializedName("g")
    val url: String,
    /** The corner badge name; its image is prefix + tag + ".png". */
    @SerializedName("h")
    val tag: String,
)
