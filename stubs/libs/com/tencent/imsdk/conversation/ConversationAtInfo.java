// Stands in for the Tencent IM SDK: an unread @ in a group conversation (1 @me, 2 @all).
package com.tencent.imsdk.conversation;

public class ConversationAtInfo {
    private final long atMessageSequence;
    private final int atType;

    public ConversationAtInfo(long atMessageSequence, int atType) {
        this.atMessageSequence = atMessageSequence;
        this.atType = atType;
    }

    public long getAtMessageSequence() {
        return atMessageSequence;
    }

    public int getAtType() {
        return atType;
    }
}
