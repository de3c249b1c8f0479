package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * No defaults here, so a, c and d must be supplied; only b may be null.
 */
data class TopicListdata(
    @SerializedName("a")
    var a: Long,
    @SerializedName("b")
    val b: String?,
    @SerializedName("c")
    val c: Int,
    @SerializedName("d")
    var d: Boolean

) {
    val topicId: Long get() = a

    val topicName: String? get() = b

    /** Whether the topic is chosen (d). */
    var topicFlag: Boolean
        get() = d
        set(value) {
            d = value
        }
}
