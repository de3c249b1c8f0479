/*
 * Holds user and family group ids; room id defaults to 0 when omitted.
 */
package com.jaltavel.baselibrary.bean

data class FamilyReq(
    val userId: Long,
    val family_group_id: Long,
    val roomId: Long = 0L
)
