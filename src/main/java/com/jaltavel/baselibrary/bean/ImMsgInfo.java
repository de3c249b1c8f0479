/*
 * Mutable holder for one IM message: every field is set and read through plain accessors with no
 * checks, so unset numbers read as 0, unset booleans as false and unset references as null.
 */
package com.jaltavel.baselibrary.bean;

import java.util.List;

/**
 * IM message payload.
 */
public class ImMsgInfo {
    /**
     * eventType and url are public and also have accessors, so a direct field write and a setter
     * call change the same value.
     */
    public int eventType;     //event classifier
    public String url;        //payload url

    private String msgId;
    private String groupId;
    private String userId;
    /**
     * myselfId is a long while userId and inviteId are strings, so comparing them needs a
     * conversion first.
     */
    private long myselfId;
    private String inviteId;
    private String senderName;
    private String gender;
    private String icoUrl;
    private String msg;
    private int type;
    private long msgTimeStamp;
    private int msgType;
    private long timeStamp;
    private int callType;
    /**
     * The getter returns this stored list itself and the setter keeps the caller's list, so
     * changes made through either reference show up in this object.
     */
    private List<TipsHrefListBean> contentHrefList;
    /**
     * The boolean getters use the is-prefix and the setters drop it, so the accessor pairs are
     * isSelf/setSelf and isReader/setReader.
     */
    private boolean isSelf;
    private boolean isReader;

    public int getEventType() { return eventType; }
    public void setEventType(int eventType) { this.eventType = eventType; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String v) { msgId = v; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String v) { groupId = v; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public long getMyselfId() { return myselfId; }
    public void setMyselfId(long v) { myselfId = v; }
    public String getInviteId() { return inviteId; }
    public void setInviteId(String v) { inviteId = v; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String v) { senderName = v; }
    public String getGender() { return gender; }
    public void setGender(String v) { gender = v; }
    public String getIcoUrl() { return icoUrl; }
    public void setIcoUrl(String v) { icoUrl = v; }
    public String getMsg() { return msg; }
    public void setMsg(String v) { msg = v; }
    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public long getMsgTimeStamp() { return msgTimeStamp; }
    public void setMsgTimeStamp(long v) { msgTimeStamp = v; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int v) { msgType = v; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long v) { timeStamp = v; }
    public int getCallType() { return callType; }
    public void setCallType(int v) { callType = v; }
    public List<TipsHrefListBean> getContentHrefList() { return contentHrefList; }
    public void setContentHrefList(List<TipsHrefListBean> v) { contentHrefList = v; }
    public boolean isSelf() { return isSelf; }
    public void setSelf(boolean v) { isSelf = v; }
    public boolean isReader() { return isReader; }
    public void setReader(boolean v) { isReader = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
}
