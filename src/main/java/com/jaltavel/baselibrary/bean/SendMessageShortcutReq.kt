package com.jaltavel.baselibrary.bean

/**
 * Carries no @SerializedName annotations, so serialized keys follow the property names; renaming
 * breaks the request.
 */
data class SendMessageShortcutReq(
    val roomId: Long,
    val shortcutMessageId:Long
)
