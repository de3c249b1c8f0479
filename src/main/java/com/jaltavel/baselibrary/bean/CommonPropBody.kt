package com.jaltavel.baselibrary.bean

data class CommonPropBody(
    val title: String? = null,
    val content: String? = null,
    val hrefs: List<TipsHrefListBean>? = null
)
