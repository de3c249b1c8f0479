package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * 推荐列表 请求数据
 */
data class RecommendListRequest(
    @SerializedName2(name = "a") val userId: Long,
    @SerializedName2(name = "b") val pageSize: Int
)
