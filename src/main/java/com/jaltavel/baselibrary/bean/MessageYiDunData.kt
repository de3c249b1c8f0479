package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * Holds only one non-null flag, passed, tagged with e_2 name "a".
 */
data class MessageYiDunData(
        @e_2(name = "a")
        val passed:Boolean
)
