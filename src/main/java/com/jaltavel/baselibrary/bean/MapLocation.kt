package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * Holds one non-null address, each tagged with e_2 name "a".
 */
data class MapLocation(
    @e_2(name = "a")
    val address:String
)
