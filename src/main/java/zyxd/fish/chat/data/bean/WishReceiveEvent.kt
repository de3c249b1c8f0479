package zyxd.fish.chat.data.bean

/**
 * A wish gift was received from this user.
 */
class WishReceiveEvent(val tagUserId: Long)
