/*
 * One function entry: a String id, an Int funcType and Int points, all required.
 */
package com.jaltavel.baselibrary.bean

data class MoreFunctionData(
    val id: String,
    val funcType: Int,
    val points: Int
)
