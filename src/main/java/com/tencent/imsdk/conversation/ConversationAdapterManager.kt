/*
 * Returns ConversationUtil's last-message text, or an empty string when that gives null.
 */
package com.tencent.imsdk.conversation

/**
 * Text shown for a conversation's last message in lists outside the conversation page.
 */
object ConversationAdapterManager {
    @JvmStatic
    fun loadContent(conversation: IMConversation?): String =
        ConversationUtil.getConversationLastContent(conversation) ?: ""
}
