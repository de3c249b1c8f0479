package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * Single field a, read under key "a"; renaming the property does not change the key.
 */
data class ServerTimeRes(
    @e_2(name = "a")
    val a: Long
)
