/*
 * A mutable holder for one gift event: the gift, its sender, the target name, the group, and
 * several level and type codes. Each field has one plain getter and one setter, with no checks, so
 * every field keeps its Java default (0 or null) until it is set. Nothing links the fields, so a
 * caller must set each one it needs.
 */
package com.jaltavel.baselibrary.bean;

public class GiftInfoBean {
    private int type;
    private String aimsName;
    /**
     * This is an int here, but GiftMsg carries giftId as a Long, so copying between them needs a
     * narrowing step; Kotlin's toInt keeps only the low 32 bits of larger values.
     */
    private int giftId;
    private String giftName;
    private int giftNum;
    /**
     * This is an int here, but GiftMsg holds giftPrice as a String, so moving a price between the
     * two needs parsing or formatting.
     */
    private int giftPrice;
    private String giftUrl;
    /**
     * This is an int here, but GiftMsg's groupId is a nullable String, so a copy must parse it and
     * decide what a null becomes; if unset, this field stays 0.
     */
    private int groupId;
    private String key;
    /**
     * senderId and userId are Strings, the same type as GiftMsg's fields of those names, so they
     * copy across directly.
     */
    private String senderId;
    private String senderLog;
    private String senderName;
    /**
     * sendtype, type and giftType are three separate fields, and no setter writes more than one of
     * them.
     */
    private int sendtype;
    private int userAvatarLv;
    private String userId;
    private int userInLiveType;
    private int userLv;
    private int giftType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAimsName() {
        return aimsName;
    }

    public void setAimsName(String aimsName) {
        this.aimsName = aimsName;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderLog() {
        return senderLog;
    }

    public void setSenderLog(String senderLog) {
        this.senderLog = senderLog;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getSendtype() {
        return sendtype;
    }

    public void setSendtype(int sendtype) {
        this.sendtype = sendtype;
    }

    public int getUserAvatarLv() {
        return userAvatarLv;
    }

    public void setUserAvatarLv(int userAvatarLv) {
        this.userAvatarLv = userAvatarLv;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserInLiveType() {
        return userInLiveType;
    }

    public void setUserInLiveType(int userInLiveType) {
        this.userInLiveType = userInLiveType;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }
}
