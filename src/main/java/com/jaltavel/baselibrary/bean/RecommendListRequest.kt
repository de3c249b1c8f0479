package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 推荐列表 请求数据
 */
data class RecommendListRequest(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val pageSize: Int
)
