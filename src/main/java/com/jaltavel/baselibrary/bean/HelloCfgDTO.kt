/*
 * isChecked alone is a var, so selection can flip on the same instance.
 */
package com.jaltavel.baselibrary.bean

data class HelloCfgDTO(
    val headImg: String = "",
    var isChecked: Boolean = false,
    val content: String = "",
    val id: String = ""
)
