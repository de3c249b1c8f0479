package com.jaltavel.baselibrary.bean

/**
 * The daily sign-in: b the coin reward of each day, c the days signed so far, d signed today, e
 * the reward text, f the label of the sign-in button; isDone and isAvailable today's state.
 */
data class SignInfo(
    val b: List<String>? = null,
    val c: Int = 0,
    val d: Boolean = false,
    val e: String = "",
    val f: String? = null,
    val isDone: Boolean = false,
    val isAvailable: Boolean = false,
    val a: Boolean = false
)
