// Stands in for the Tencent IM SDK: the V2 view of a core Conversation.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.Conversation;

public class V2TIMConversation {
    private final Conversation conversation;

    V2TIMConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getUnreadCount() {
        return (int) conversation.getUnreadMessageCount();
    }
}
