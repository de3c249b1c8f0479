package zyxd.fish.chat.data.bean

import app.dynamic.event.ConversationLoadAllFinishEvent

/**
 * Posted when the conversation list has finished loading.
 */
class ConversationLoadFinishEvent : ConversationLoadAllFinishEvent()
