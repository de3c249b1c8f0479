/*
 * Self-introduction state: text, image path and two Int status codes, all defaulted.
 */
package com.jaltavel.baselibrary.bean

data class IntroduceState(
    val status: Int = 0,
    val content: String = "",
    val imagePath: String = "",
    val userAuthStatus: Int = 0
)
