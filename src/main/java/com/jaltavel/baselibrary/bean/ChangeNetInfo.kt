package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Defaults to null, so an absent "a" key leaves the list null.
 */
data class ChangeNetInfo(
    @SerializedName2(name = "a") var a: List<ChangeNetItem>? = null
)
