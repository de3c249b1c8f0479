package com.jaltavel.baselibrary.bean

/**
 * Four nullable texts and links default to null, while name, num and picUrl default to empty or 0.
 */
data class CommonPropBody(
    val title: String? = null,
    val content: String? = null,
    val hrefs: List<TipsHrefListBean>? = null,
    val contentV1: String? = null,
    val name: String = "",
    val num: Int = 0,
    val picUrl: String = ""
)
