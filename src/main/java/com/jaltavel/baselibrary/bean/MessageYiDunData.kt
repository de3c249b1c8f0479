package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Holds only one non-null flag, passed, tagged with @SerializedName name "a".
 */
data class MessageYiDunData(
        @SerializedName("a")
        val passed:Boolean
)
