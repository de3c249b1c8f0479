package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Paging echo of the request; list may be null, so callers must handle a missing page.
 */
data class FamilyInviteList(
    @SerializedName2(name = "intimacy") val intimacy: Int,
    @SerializedName2(name = "pageNum") val pageNum: Int,
    @SerializedName2(name = "pageSize") val pageSize: Int,
    @SerializedName2(name = "list") val list: MutableList<FamilyInvite>?
)
