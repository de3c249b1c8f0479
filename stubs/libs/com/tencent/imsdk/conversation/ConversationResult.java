// Stands in for the Tencent IM SDK: one page of the conversation list.
package com.tencent.imsdk.conversation;

import java.util.List;

public class ConversationResult {
    private final List<Conversation> conversationList;
    private final long nextSeq;
    private final boolean finish;

    public ConversationResult(List<Conversation> conversationList, long nextSeq, boolean finish) {
        this.conversationList = conversationList;
        this.nextSeq = nextSeq;
        this.finish = finish;
    }

    public List<Conversation> getConversationList() {
        return conversationList;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinish() {
        return finish;
    }
}
