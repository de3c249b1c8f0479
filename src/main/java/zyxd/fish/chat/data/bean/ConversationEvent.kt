package zyxd.fish.chat.data.bean

import com.tencent.imsdk.conversation.Conversation

/**
 * Posted on the EventBus when the IM SDK reports changed conversations, so open conversation
 * lists can refresh the matching rows.
 */
class ConversationEvent(val conversations: List<Conversation>)
