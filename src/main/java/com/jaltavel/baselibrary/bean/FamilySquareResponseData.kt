package com.jaltavel.baselibrary.bean

/**
 * Holds one nullable list that defaults to null.
 */
data class FamilySquareResponseData(
    val list: List<FamilySquareResponse>? = null
)
