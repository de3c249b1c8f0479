/*
 * Gives Java callers a static accessor for the shared ConversationManager instance.
 */
package com.tencent.imsdk.conversation

/**
 * Entry to the IM's conversation manager.
 */
object MyIMManager {
    @JvmStatic
    fun getConversationManager(): ConversationManager = ConversationManager.getInstance()
}
