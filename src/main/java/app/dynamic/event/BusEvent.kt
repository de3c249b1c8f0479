/*
 * A read-only holder of a change type and a nullable conversation, exposed through plain getters.
 */
package app.dynamic.event

import com.tencent.imsdk.conversation.IMConversation

/** Conversation list change: 0 reload, 1 remove [conversation], 2 reload after a short delay. */
class BusEvent(private val type: Int, private val conversation: IMConversation?) {
    fun getType() = type

    fun getConversation() = conversation
}
