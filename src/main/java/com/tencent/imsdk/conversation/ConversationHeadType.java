/*
 * Set as IMConversation.headType; ConversationFraAdapter picks each entry's title and page from
 * it.
 */
package com.tencent.imsdk.conversation;

/**
 * The fixed entries of the conversation list that are not chats with a user.
 */
public enum ConversationHeadType {
    NO_REPLY,
    SYSTEM_MESSAGE,
    VISITOR,
    FAMILY,
    ACTIVITY_HELPER
}
