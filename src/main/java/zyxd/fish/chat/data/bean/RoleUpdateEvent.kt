package zyxd.fish.chat.data.bean

/**
 * The family role of this user changed.
 */
class RoleUpdateEvent(val userId: Long)
