/*
 * Describes one serializable video cover; id, path, coverPath and status read a to d, with id
 * widened to Long.
 */
package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class MyVideoCoverListData(
    val a: Int,
    val b: String,
    val c: String,
    val d: Int,
    val e: String = ""
) : Serializable {
    val id: Long get() = a.toLong()
    val path: String get() = b
    val coverPath: String get() = c
    val status: Int get() = d
}
