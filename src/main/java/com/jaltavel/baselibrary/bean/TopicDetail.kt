/*
 * A topic's details; every field has a default, so a partial instance gets zeros and empty
 * strings.
 */
package com.jaltavel.baselibrary.bean

data class TopicDetail(
    val id: Long = 0,
    val title: String = "",
    val desc: String = "",
    val imgUrl: String = "",
    val dynamicCount: Int = 0,
    val dynamicCountWoman: Int = 0,
    val userNumWoman: Int = 0,
    val userNum: Int = 0,
    val iconUrl: String = ""
)
