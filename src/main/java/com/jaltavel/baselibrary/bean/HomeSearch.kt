/*
 * Gson-mapped search query holding a search id, keyword and page number under keys a–c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class HomeSearch(
    @SerializedName("a")
    val searchId: Long,

    @SerializedName("b")
    val keyword: String,

    @SerializedName("c")
    val page: Int,
)
