/*
 * Response holding chat, family, family group and head dress lists, plus chat, family and head
 * dress ids; only userId is declared non-null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class MyDressInfoResponse(
    val chatDressId: String? = null,
    val chatDressList: List<MyDressInfoData>? = null,
    val familyDressId: String? = null,
    val familyDressList: List<MyDressInfoData>? = null,
    val familyGroupDressList: List<MyDressInfoData>? = null,
    val headDressId: String? = null,
    val headDressList: List<MyDressInfoData>? = null,
    @SerializedName("userId")val userId:Long,
)
