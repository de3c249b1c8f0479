package com.jaltavel.baselibrary.bean

/**
 * Asks the user's greeting configuration: a the current user, b the greeting type.
 */
data class HelloCfgReq(
    val a: Long,
    val b: Int
)
