/*
 * Paging query for invite candidates; name is optional and defaults to null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyInviteRequest(
    @SerializedName("userId") val userId: Long,
    val pageSize: Int,
    val pageNum: Int,
    val name: String? = null
)
