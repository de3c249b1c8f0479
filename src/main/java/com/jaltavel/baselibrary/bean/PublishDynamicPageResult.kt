package com.jaltavel.baselibrary.bean

data class PublishDynamicPageResult(
    val topics: MutableList<TopicListdata>? = null,
    val locationEnabled: Boolean = false,
    val friends: List<SendRemind>? = null,
    val ruleUrl: String = ""
)
