package com.jaltavel.baselibrary.bean

/**
 * Wraps a single required groupId Long.
 */
data class FamilyRequest(
    val groupId: Long
)
