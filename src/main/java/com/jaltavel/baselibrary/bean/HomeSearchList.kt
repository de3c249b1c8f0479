/*
 * Gson-mapped page of HomeSearchItem results plus total count and page number.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class HomeSearchList(
    @SerializedName("a")
    val items: List<HomeSearchItem>,
    @SerializedName("b")
    val total: Int,
    @SerializedName("c")
    val page: Int,
)
