/*
 * A request holding one required Long, a.
 */
package com.jaltavel.baselibrary.bean

data class UserIdReq(
    val a: Long
)
