package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * Both fields are non-null, so a payload missing a yields no usable empty default.
 */
data class GiftList(
    @e_2(name = "a")
    val a: List<Gift>,
    @e_2(name = "b")
    val b: Long
)
