/*
 * An immutable snapshot of one gift send in which every field has a default, so a partial payload
 * still constructs. Only sendGiftUserList is a var, so the recipient list can be replaced on the
 * same instance while the rest stays fixed.
 */
package com.jaltavel.baselibrary.bean

/**
 * The custom IM message body of a sent gift.
 */
data class GiftMsg(
    val giftId: Long = 0,
    val giftName: String = "",
    val giftNum: Int = 0,
    val senderId: String = "",
    val senderLog: String = "",
    val groupId: String? = null,
    val userId: String? = null,
    val senderName: String = "",
    val giftPrice: String = "",
    val giftUrl: String = "",
    val userLv: Int = 0,
    val userAvatarLv: Int = 0,
    val giftAnimUrl: String = "",
    val giftType: Int = 0,
    val sendtype: Int = 0,
    val progress: String = "",
    val aimsName: String = "",
    val moHooTip: String = "",
    val label: String = "",
    val isMoHoo: Boolean = false,
    val moHooId: Long = 0,
    val isProp: Boolean = false,
    val avatar: String = "",
    val sendAll: Boolean = false,
    var sendGiftUserList: List<FamilyGiftUser>? = null,
    val interactiveGift: InteractiveGift? = null,
    val earnings: String = "",
    val key: String = "",
    /** Set on gifts that went over the display limit; they are tracked but not shown. */
    val overSend: Boolean = false
) {
    /**
     * Returns overSend under an is-prefixed name; Kotlin also generates getOverSend for the
     * property, so Java callers see both.
     */
    fun isOverSend() = overSend
}
