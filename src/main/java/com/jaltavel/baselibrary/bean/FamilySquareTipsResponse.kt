package com.jaltavel.baselibrary.bean

/**
 * Its list defaults to empty rather than null, so readers can iterate it without a null check.
 */
data class FamilySquareTipsResponse(
    val list: List<FamilySquareResponse> = emptyList(),
    val text: String = ""
)
