/*
 * A Long, an Int and a Boolean, every one of them required to build the request.
 */
package com.jaltavel.baselibrary.bean

data class StartMatchRequest(
    val a: Long,
    val b: Int,
    val c: Boolean
)
