/*
 * A Long and an Int, both required, that together form one request.
 */
package com.jaltavel.baselibrary.bean

data class TaskInfoRequest(
    val a: Long,
    val b: Int
)
