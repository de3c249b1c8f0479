package zyxd.fish.chat.data.bean

/**
 * Pay for a VIP gift: goods id, pay type and the user it is for.
 */
data class GiftVipSendRequest(val id: Int, val type: Int, val targetUser: Long)
