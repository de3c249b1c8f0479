/*
 * One page of invite candidates parsed by Gson; list stays null when the response lacks it.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyInviteList(
    @SerializedName("intimacy") val intimacy: Int,
    @SerializedName("pageNum") val pageNum: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("list") val list: MutableList<FamilyInvite>?
)
