package zyxd.fish.chat.data.bean

/**
 * Posted when a pinned message was revoked.
 */
class MessageRevokeEvent
