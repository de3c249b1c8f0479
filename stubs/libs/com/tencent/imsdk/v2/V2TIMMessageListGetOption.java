// Stands in for the Tencent IM SDK: what a history query asks for (conversation, direction, cursor, count).
package com.tencent.imsdk.v2;

/**
 * Holds a history query's settings as plain fields; getType starts at V2TIM_GET_CLOUD_OLDER_MSG
 * and count at 0 until set.
 */
public class V2TIMMessageListGetOption {
    public static final int V2TIM_GET_CLOUD_OLDER_MSG = 1;
    public static final int V2TIM_GET_LOCAL_OLDER_MSG = 3;

    private int getType = V2TIM_GET_CLOUD_OLDER_MSG;
    private int count;
    private String userID;
    private String groupID;
    private V2TIMMessage lastMsg;
    private long lastMsgSeq;

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public V2TIMMessage getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(V2TIMMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastMsgSeq() {
        return lastMsgSeq;
    }

    public void setLastMsgSeq(long lastMsgSeq) {
        this.lastMsgSeq = lastMsgSeq;
    }
}
