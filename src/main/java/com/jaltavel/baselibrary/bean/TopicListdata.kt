package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * No defaults here, so topicId, postCount and selected must be supplied; only topicName may be
 * null.
 */
data class TopicListdata(
    @SerializedName("a")
    var topicId: Long,
    @SerializedName("b")
    val topicName: String?,
    @SerializedName("c")
    val postCount: Int,
    /** Whether the topic is chosen. */
    @SerializedName("d")
    var selected: Boolean

)
