// Stands in for the Tencent IM SDK: the core message that V2TIMMessage wraps; each user's store holds its own copy.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;

public class Message {
    public static final int MESSAGE_TYPE_C2C = 1;
    public static final int MESSAGE_TYPE_GROUP = 2;

    private String msgID;
    private int messageType = MESSAGE_TYPE_C2C;
    private String senderUserID;
    private String receiverUserID;
    private String groupID;
    private String nickName;
    private String faceUrl;
    private long timestamp;
    private long seq;
    private int messageStatus = 1;
    private String revokerUserID;
    private boolean isMessageSender = true;
    private boolean isSelfRead = true;
    private String cloudCustomString;
    private String localCustomData;
    private int localCustomInt;
    private MessageOfflinePushInfo offlinePushInfo;
    private List<MessageBaseElement> messageBaseElements = new ArrayList<>();
    private List<String> groupAtUserList = new ArrayList<>();

    /** A copy with the same content; the receiver's copy is unread and has no local data or sender flag. */
    public Message copy(boolean forReceiver) {
        Message m = new Message();
        m.msgID = msgID;
        m.messageType = messageType;
        m.senderUserID = senderUserID;
        m.receiverUserID = receiverUserID;
        m.groupID = groupID;
        m.nickName = nickName;
        m.faceUrl = faceUrl;
        m.timestamp = timestamp;
        m.seq = seq;
        m.messageStatus = messageStatus;
        m.isMessageSender = !forReceiver && isMessageSender;
        m.isSelfRead = !forReceiver;
        m.cloudCustomString = cloudCustomString;
        m.localCustomData = forReceiver ? null : localCustomData;
        m.localCustomInt = forReceiver ? 0 : localCustomInt;
        m.offlinePushInfo = offlinePushInfo;
        m.messageBaseElements = new ArrayList<>(messageBaseElements);
        m.groupAtUserList = new ArrayList<>(groupAtUserList);
        return m;
    }

    public List<MessageBaseElement> getMessageBaseElements() {
        return messageBaseElements;
    }

    public void addElement(MessageBaseElement element) {
        messageBaseElements.add(element);
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSenderUserID() {
        return senderUserID;
    }

    public void setSenderUserID(String senderUserID) {
        this.senderUserID = senderUserID;
    }

    public String getReceiverUserID() {
        return receiverUserID;
    }

    public void setReceiverUserID(String receiverUserID) {
        this.receiverUserID = receiverUserID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setSenderProfile(String nickName, String faceUrl) {
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /** One of V2TIMMessage.V2TIM_MSG_STATUS_*. */
    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getRevokerUserID() {
        return revokerUserID;
    }

    public void setRevokerUserID(String revokerUserID) {
        this.revokerUserID = revokerUserID;
    }

    public boolean isMessageSender() {
        return isMessageSender;
    }

    public void setIsMessageSender(boolean isMessageSender) {
        this.isMessageSender = isMessageSender;
    }

    public boolean isSelfRead() {
        return isSelfRead;
    }

    public void setSelfRead(boolean selfRead) {
        isSelfRead = selfRead;
    }

    public String getCloudCustomString() {
        return cloudCustomString;
    }

    public void setCloudCustomString(String cloudCustomString) {
        this.cloudCustomString = cloudCustomString;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }

    public MessageOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }

    public void setOfflinePushInfo(MessageOfflinePushInfo offlinePushInfo) {
        this.offlinePushInfo = offlinePushInfo;
    }
}
