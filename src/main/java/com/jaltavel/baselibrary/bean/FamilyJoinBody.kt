package com.jaltavel.baselibrary.bean

/**
 * Six defaulted fields of Ints and Strings, none of them nullable.
 */
data class FamilyJoinBody(
    val wealthLev: Int = 0,
    val sex: Int = 0,
    val userIcon: String = "",
    val url: String = "",
    val content: String = "",
    val time: Int = 0
)
