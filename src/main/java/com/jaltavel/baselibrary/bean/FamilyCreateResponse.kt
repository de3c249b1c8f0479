package com.jaltavel.baselibrary.bean

/**
 * Holds one Long id that defaults to 0.
 */
data class FamilyCreateResponse(
    val id: Long = 0
)
