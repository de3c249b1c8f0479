/*
 * A Long, a String and an Int, all required, built as one request.
 */
package com.jaltavel.baselibrary.bean

data class UpdateFamilyDressInfoRequest(
    val a: Long,
    val b: String,
    val c: Int
)
