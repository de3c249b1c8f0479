/*
 * Pairs a numeric id with a shortcut's messageText, both required.
 */
package com.jaltavel.baselibrary.bean

data class LantaRenShortcut(
    val id: Long,
    val messageText: String
)
