package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Holds one non-null address, tagged with @SerializedName name "a".
 */
data class MapLocation(
    @SerializedName("a")
    val address:String
) {
    /** The same value; the face-verification flow reads it as the certify id. */
    val certifyId: String get() = address
}
