/*
 * Holds one family member's profile, counters, moderation flags and permissions, plus mutable
 * follow, ranking, gift and voice-room fields. The helper methods derive status: visitor from the
 * numeric family role, and voice-room admin, host or owner from exact matches in roles, each false
 * when roles is null.
 */
package com.jaltavel.baselibrary.bean

/**
 * Equality, hashCode and copy cover every constructor property, including the var fields, so
 * changing isFollow or roles changes equality.
 */
data class FamilyUserInfo(
    val tagUserSex: Int,
    val tagUserHeight: Int,
    val tagUserCharmLev: Int,
    val tagUserFansNum: Int,
    val tagUserFansNumSwitch: Boolean,
    val tagUserLev: Int,
    val tagUserAge: Int,
    //关注数
    val tagUserFollowNum: Int,
    val totalScore: Int,
    val forbidTime: Int,
    val tagUserName: String,
    val canBanSpeak: Boolean,
    val canBlack: Boolean,
    val tagUserIsSvip: Boolean,
    val tagUserIsVip: Boolean,
    val canDeleteMember: Boolean,
    val canChangeFamilyElder: Boolean,
    val canChangeViceFamilyHead: Boolean,
    val tagUserIsUserAuth: Boolean,
    val familyBlack: Boolean,
    val isBlack: Boolean,
    val isBanSpeak: Boolean,
    //是否是副族长
    val tagUserIsCurrentViceFamilyHead: Boolean,
    //是否是族老
    val tagUserIsCurrentFamilyElder: Boolean,
    val tagUserFamilyRole: Int,
    val tagUserHeadImg: String,
    val tagUserSign: String,
    val tagUserJob: String,
    var isFollow: Int,
    var rank: String?,
    var giftTotal: String?,
    var completeGift: String?,
    var familyIdentityIcon: String? = "",
    var iconCfg: List<IconCfgItem>? = null,

    var isMuted: Boolean,
    var isBanned: Boolean,
    var roles: List<String>?
) {
    fun isVisitor(): Boolean {
        // Any role outside 1 to 4 counts as a visitor: 0 or 5 gives true, 1 or 4 gives false.
        return !(tagUserFamilyRole in 1..4)
    }

    /**
     * 是否是语音房管理员
     */
    fun isVoiceLiveAdmin() = roles?.contains("admin") ?: false

    /**
     * 是否是语音房主播
     */
    fun isVoiceLiveHost() = roles?.contains("host") ?: false

    /**
     * 是否是语音房主
     */
    fun isVoiceLiveOwner() = roles?.contains("owner") ?: false
}
