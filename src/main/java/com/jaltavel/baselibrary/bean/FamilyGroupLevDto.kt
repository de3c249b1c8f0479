package com.jaltavel.baselibrary.bean

/**
 * Four Int level and score values, each defaulting to 0.
 */
data class FamilyGroupLevDto(
    val lev: Int = 0,
    val nextLev: Int = 0,
    val nextLevNeedScore: Int = 0,
    val totalScore: Int = 0
)
