// Stands in for the Tencent IM SDK: one conversation of one user, kept up to date by IMStore.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.Message;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final ConversationKey conversationKey;
    private String name;
    private String faceUrl;
    private String c2cRemark;
    private Message lastMessage;
    private long unreadMessageCount;
    private List<ConversationAtInfo> conversationAtInfoList = new ArrayList<>();
    private boolean pinned;
    private long orderKey;

    public Conversation(ConversationKey conversationKey) {
        this.conversationKey = conversationKey;
    }

    public ConversationKey getConversationKey() {
        return conversationKey;
    }

    public String getC2cUserID() {
        return isC2C() ? conversationKey.getConversationID() : "";
    }

    public String getGroupID() {
        return isC2C() ? "" : conversationKey.getConversationID();
    }

    private boolean isC2C() {
        return conversationKey.getConversationType() == ConversationKey.TYPE_C2C;
    }

    public String getC2cNickname() {
        return isC2C() ? name : null;
    }

    public String getC2cFaceUrl() {
        return isC2C() ? faceUrl : null;
    }

    public String getGroupFaceUrl() {
        return isC2C() ? null : faceUrl;
    }

    public String getC2cRemark() {
        return c2cRemark;
    }

    /** The other user's or the group's profile, and this user's remark for that user. */
    public void setProfile(String name, String faceUrl, String c2cRemark) {
        this.name = name;
        this.faceUrl = faceUrl;
        this.c2cRemark = c2cRemark;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(long unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public List<ConversationAtInfo> getConversationAtInfoList() {
        return conversationAtInfoList;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** Larger is newer; the list is sorted pinned first, then by this key. */
    public long getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }
}
