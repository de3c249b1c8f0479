/*
 * Wraps an optional IM Conversation with app-side fields set from outside. The delegating getters
 * read the conversation and return empty defaults when it is null, as for fixed entries built
 * without one. ConversationFraAdapter shows nickname, avatar and content ahead of the IM values
 * and displays unreadCount rather than the live count. It formats lastTimeStamp, which only
 * update() fills.
 */
package com.tencent.imsdk.conversation;

import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;
import com.tencent.imsdk.message.Message;

/**
 * One row of the conversation list: an IM conversation (or a fixed head entry) with the peer's
 * profile and intimacy data the app shows beside it.
 */
public class IMConversation {
    /**
     * Null for fixed entries; every delegating getter checks it first.
     */
    private Conversation conversation;
    /**
     * Non-null marks a fixed entry: the adapter gives it a fixed title and icon, its own tap
     * target and no long-press dialog.
     */
    private ConversationHeadType headType;
    private ConversationHeadType fixedType;
    private boolean headConversation;
    /**
     * Seconds, since the adapter multiplies by 1000; there is no setter, so it stays 0 until
     * update() finds a last message.
     */
    private long lastTimeStamp;
    /**
     * The count the list displays; it is set from outside, and nothing here keeps it in step with
     * getUnreadMessageCount.
     */
    private long unreadCount;
    /**
     * When non-null, shown instead of the last message's text.
     */
    private String content;
    /** 0 not known yet, 1 the last message is the user's own, 2 it is the peer's. */
    private int isSender;
    private boolean checkDelete;
    private boolean sameCity;
    private String userCoverIcon;
    /**
     * App profile avatar and name; the adapter falls back to the IM face URL and nickname when
     * these are null.
     */
    private String avatar;
    private String nickname;
    private boolean vip;
    private boolean sVip;
    private boolean hasTalk;
    private boolean hasVideo;
    private boolean hasVideoShow;
    private long intimacyNum;
    private int guardState;
    private String intimacyName;
    private boolean isHide;
    /**
     * Drives the online marker in the list row.
     */
    private boolean online;
    private IntimacyLevelInfo intimacyLevelInfo;

    /** Takes the time of the last message (seconds), or keeps the old one without a message. */
    public void update() {
        Message message = getLastMessage();
        // With no conversation or no last message the earlier time stays, so the row keeps showing
        // its old time.
        if (message != null) {
            lastTimeStamp = message.getTimestamp();
        }
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Null when no conversation is attached, unlike the string getters below, which return an
     * empty string.
     */
    public ConversationKey getConversationKey() {
        return conversation == null ? null : conversation.getConversationKey();
    }

    public String getC2cUserID() {
        return conversation == null ? "" : conversation.getC2cUserID();
    }

    public String getC2cNickname() {
        return conversation == null ? "" : conversation.getC2cNickname();
    }

    public String getC2cFaceUrl() {
        return conversation == null ? "" : conversation.getC2cFaceUrl();
    }

    /**
     * Empty without a conversation; the adapter opens a one-to-one chat only when this is null or
     * empty.
     */
    public String getGroupID() {
        return conversation == null ? "" : conversation.getGroupID();
    }

    /**
     * Null both with no conversation and with no last message; update() treats the two alike.
     */
    public Message getLastMessage() {
        return conversation == null ? null : conversation.getLastMessage();
    }

    /**
     * Live count from the conversation, 0 without one; separate from the stored unreadCount.
     */
    public long getUnreadMessageCount() {
        return conversation == null ? 0 : conversation.getUnreadMessageCount();
    }

    /**
     * False without a conversation, so fixed entries never show the pin icon.
     */
    public boolean isPinned() {
        return conversation != null && conversation.isPinned();
    }

    public long getOrderKey() {
        return conversation == null ? 0 : conversation.getOrderKey();
    }

    public ConversationHeadType getHeadType() {
        return headType;
    }

    public void setHeadType(ConversationHeadType headType) {
        this.headType = headType;
    }

    public ConversationHeadType getFixedType() {
        return fixedType;
    }

    public void setFixedType(ConversationHeadType fixedType) {
        this.fixedType = fixedType;
    }

    public boolean isHeadConversation() {
        return headConversation;
    }

    public void setHeadConversation(boolean headConversation) {
        this.headConversation = headConversation;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsSender() {
        return isSender;
    }

    public void setIsSender(int isSender) {
        this.isSender = isSender;
    }

    public boolean isCheckDelete() {
        return checkDelete;
    }

    public void setCheckDelete(boolean checkDelete) {
        this.checkDelete = checkDelete;
    }

    public boolean isSameCity() {
        return sameCity;
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public void setUserCoverIcon(String userCoverIcon) {
        this.userCoverIcon = userCoverIcon;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isSVip() {
        return sVip;
    }

    public void setSVip(boolean sVip) {
        this.sVip = sVip;
    }

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasVideoShow() {
        return hasVideoShow;
    }

    public void setHasVideoShow(boolean hasVideoShow) {
        this.hasVideoShow = hasVideoShow;
    }

    public long getIntimacyNum() {
        return intimacyNum;
    }

    public void setIntimacyNum(long intimacyNum) {
        this.intimacyNum = intimacyNum;
    }

    public int getGuardState() {
        return guardState;
    }

    public void setGuardState(int guardState) {
        this.guardState = guardState;
    }

    public String getIntimacyName() {
        return intimacyName;
    }

    public void setIntimacyName(String intimacyName) {
        this.intimacyName = intimacyName;
    }

    public boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public IntimacyLevelInfo getIntimacyLevelInfo() {
        return intimacyLevelInfo;
    }

    public void setIntimacyLevelInfo(IntimacyLevelInfo intimacyLevelInfo) {
        this.intimacyLevelInfo = intimacyLevelInfo;
    }
}
