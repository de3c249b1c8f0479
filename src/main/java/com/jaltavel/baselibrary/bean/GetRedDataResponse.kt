package com.jaltavel.baselibrary.bean

/**
 * Two Ints, each defaulting to 0.
 */
data class GetRedDataResponse(
    val userGetGold: Int = 0,
    val status: Int = 0
)
