package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * Every field is non-null, so callers must pass all seven values, even an empty keyword, city,
 * district or poiId.
 */
data class MapLocationReq(
        @e_2(name = "a")
        val requestId:Long,
        @e_2(name = "b")
        val latitude:Double,
        @e_2(name = "c")
        val longitude:Double,
        @e_2(name = "d")
        val keyword:String,
        @e_2(name = "e")
        val city:String,
        @e_2(name = "f")
        val district:String,
        @e_2(name = "g")
        val poiId:String
)
