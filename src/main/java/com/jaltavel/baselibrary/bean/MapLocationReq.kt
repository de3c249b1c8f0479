/*
 * Gson-mapped request holding an id, coordinates and text fields under single-letter JSON keys a
 * through g.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * All seven properties are non-null vals, so every one must be supplied at construction.
 */
data class MapLocationReq(
        @SerializedName("a")
        val requestId:Long,
        @SerializedName("b")
        val latitude:Double,
        @SerializedName("c")
        val longitude:Double,
        @SerializedName("d")
        val keyword:String,
        @SerializedName("e")
        val city:String,
        @SerializedName("f")
        val district:String,
        @SerializedName("g")
        val poiId:String
)
