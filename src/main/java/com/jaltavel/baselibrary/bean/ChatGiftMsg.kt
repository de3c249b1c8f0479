package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Wraps one GiftMsg under the JSON key "data", declared non-null.
 */
data class ChatGiftMsg(
    @SerializedName2(name = "data") val data: GiftMsg
)
