package zyxd.fish.chat.data.bean

/**
 * Asks the chat page to send the gift at this index.
 */
class GfitSendEvent(val giftIndex: Int)
