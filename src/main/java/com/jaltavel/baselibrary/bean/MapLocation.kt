package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Holds one non-null address, each tagged with e_2 name "a".
 */
data class MapLocation(
    @SerializedName("a")
    val address:String
)
