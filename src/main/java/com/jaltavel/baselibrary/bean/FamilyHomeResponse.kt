/*
 * Carries a family home payload as immutable fields; the two room checks compare the optional
 * roomInfo's jumpPage against fixed codes and yield false whenever roomInfo is null.
 */
package com.jaltavel.baselibrary.bean

data class FamilyHomeResponse(
    val daySign: Boolean,
    val familyMember: Boolean,
    val openVisit: Boolean,
    val familyHeadName: String,
    val publicize: String,
    val tx_group_id: String,
    val familyHeadIcon: String,
    val familyRuleUrl: String,
    val name: String,
    val icon: String,
    val id: Long,
    val member_count: Int,
    val total_score: Int,
    val familyHeadUserId: Long,
    val familyGroupLevDto: FamilyGroupLevDto?,
    val memberList: List<FamilyHomeMember>?,
    val medalList: List<MedalListItem>?,
    val roomInfo: RoomInfo? = null,
){
    // jump page 114: the head is in a room
    fun isInRoom(): Boolean {
        // roomInfo is a nullable val, so this check smart-casts it for the read below; a jumpPage
        // of 104 still gives false here.
        if (roomInfo != null) {
            return roomInfo.jumpPage == 114
        }

        return false;
    }

    // jump page 104: the head is in the family room
    fun isInFamilyRoom(): Boolean {
        if (roomInfo != null) {
            return roomInfo.jumpPage == 104
        }

        return false;
    }
}
