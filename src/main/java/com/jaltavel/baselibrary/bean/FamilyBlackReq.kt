/*
 * targetUserId is a getter returning tagUserId and is not stored or compared.
 */
package com.jaltavel.baselibrary.bean

data class FamilyBlackReq(
    val userId: Long,
    val tagUserId: Long,
    val groupId: Long,
    val type: Int
) {
    val targetUserId get() = tagUserId
}
