package com.jaltavel.baselibrary.bean

import json.SerializedName2

/**
 * Only userId carries an explicit JSON name; name defaults to null for an unfiltered query.
 */
data class FamilyInviteRequest(
    @SerializedName2(name = "userId") val userId: Long,
    val pageSize: Int,
    val pageNum: Int,
    val name: String? = null
)
