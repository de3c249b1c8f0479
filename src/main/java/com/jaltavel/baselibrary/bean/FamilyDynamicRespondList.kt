/*
 * Gson target for one page of PersonaDynamicRespond entries with its page number and size; list
 * may be null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyDynamicRespondList(
    @SerializedName("list")
    val list: List<PersonaDynamicRespond>?,
    @SerializedName("pageNum")
    val pageNum: Int,
    @SerializedName("pageSize")
    val pageSize: Int
)
