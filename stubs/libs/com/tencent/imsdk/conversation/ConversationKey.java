// Stands in for the Tencent IM SDK: a conversation's type and bare id (user id or group id).
package com.tencent.imsdk.conversation;

public class ConversationKey {
    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;

    private final int conversationType;
    private final String conversationID;

    public ConversationKey(int conversationType, String conversationID) {
        this.conversationType = conversationType;
        this.conversationID = conversationID;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getConversationID() {
        return conversationID;
    }
}
