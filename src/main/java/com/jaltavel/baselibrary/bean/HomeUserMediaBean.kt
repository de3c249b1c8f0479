/*
 * One media entry: an Int type and its path, both required.
 */
package com.jaltavel.baselibrary.bean

data class HomeUserMediaBean(
    val type: Int,
    val path: String
)
