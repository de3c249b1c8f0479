/*
 * Holds two cover lists: list defaults to empty and a to null.
 */
package com.jaltavel.baselibrary.bean

data class MyVideoCoverList(
    val msg: String = "",
    val list: List<MyVideoCoverListData> = emptyList(),
    val b: String = "",
    val a: List<MyVideoCoverListData>? = null
)
