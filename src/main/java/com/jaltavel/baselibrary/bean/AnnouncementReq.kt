/*
 * Pairs a required Long with a required String, compared by value.
 */
package com.jaltavel.baselibrary.bean

data class AnnouncementReq(
    val a: Long,
    val b: String
)
