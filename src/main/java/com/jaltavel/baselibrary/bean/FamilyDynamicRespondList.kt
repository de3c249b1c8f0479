package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * The list is nullable, so a page may arrive with no list at all; pageNum and pageSize always come
 * back as ints.
 */
data class FamilyDynamicRespondList(
    @SerializedName2(name = "list")
    val list: List<PersonaDynamicRespond>?,
    @SerializedName2(name = "pageNum")
    val pageNum: Int,
    @SerializedName2(name = "pageSize")
    val pageSize: Int
)
