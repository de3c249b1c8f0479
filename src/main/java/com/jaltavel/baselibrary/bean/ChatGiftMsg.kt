/*
 * Wraps a single GiftMsg bound to the JSON key "data".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ChatGiftMsg(
    @SerializedName("data") val data: GiftMsg
)
