/*
 * Gives the publish page its topic list, location switch, friend list and rule address.
 */
package com.jaltavel.baselibrary.bean

data class PublishDynamicPageResult(
    val topics: MutableList<TopicListdata> = mutableListOf(),
    val locationEnabled: Boolean = false,
    val friends: List<SendRemind>? = null,
    val ruleUrl: String = ""
)
