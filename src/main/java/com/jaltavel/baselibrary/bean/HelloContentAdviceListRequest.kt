/*
 * A request of a Long a and an Int b, both required.
 */
package com.jaltavel.baselibrary.bean

data class HelloContentAdviceListRequest(
    val a: Long,
    val b: Int
)
