/*
 * isChecked is the only var, so it can change after construction, and its equality and hashCode
 * change along with it.
 */
package com.jaltavel.baselibrary.bean

data class UserDTO(
    val headImg: String = "",
    var isChecked: Boolean = false,
    val content: String = "",
    val userId: Long = 0
)
