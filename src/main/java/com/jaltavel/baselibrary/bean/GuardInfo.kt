/*
 * @JvmOverloads gives Java callers constructors that omit trailing defaulted arguments, down to
 * none at all; guardPayItem then starts as a fresh mutable list.
 */
package com.jaltavel.baselibrary.bean

data class GuardInfo @JvmOverloads constructor(
    val guardPayItem: MutableList<String> = mutableListOf(),
    val a: String = "",
    val name: String = "",
    val guard: Int = 0,
    val icon: String = "",
    val payDesc: String = "",
    val guardDays: Int = 0,
    val b: Boolean = false,
    val isGuarding: Boolean = false
)
