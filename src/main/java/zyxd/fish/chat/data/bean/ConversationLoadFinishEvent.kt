package zyxd.fish.chat.data.bean

/**
 * Posted when the conversation list has finished loading.
 */
class ConversationLoadFinishEvent
