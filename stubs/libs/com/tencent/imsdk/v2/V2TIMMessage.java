// Stands in for the Tencent IM SDK: the V2 view of a core Message (all state lives in the Message).
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

/**
 * Wraps one core Message and reads every field through it, so setMessage swaps all state at once;
 * the element getters look only at the first element and return a fresh wrapper when its class
 * matches, else null, and getRevokerInfo looks the revoker's profile up in IMStore.
 */
public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private Message message = new Message();

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getMsgID() {
        return message.getMsgID();
    }

    public String getSender() {
        return message.getSenderUserID();
    }

    /** The other user of a one-to-one message; null for a group message. */
    public String getUserID() {
        if (!TextUtils.isEmpty(message.getGroupID())) {
            return null;
        }
        return message.isMessageSender() ? message.getReceiverUserID() : message.getSenderUserID();
    }

    public String getGroupID() {
        return message.getGroupID();
    }

    public long getTimestamp() {
        return message.getTimestamp();
    }

    public long getSeq() {
        return message.getSeq();
    }

    public int getStatus() {
        return message.getMessageStatus();
    }

    /** Who revoked the message, or null while it is not revoked. */
    public V2TIMUserFullInfo getRevokerInfo() {
        String id = message.getRevokerUserID();
        return id == null ? null : com.tencent.imsdk.common.IMStore.profile(id);
    }

    public boolean isRead() {
        return message.isSelfRead();
    }

    public boolean isSelf() {
        return message.isMessageSender();
    }

    public String getNickName() {
        return message.getNickName();
    }

    public String getFaceUrl() {
        return message.getFaceUrl();
    }

    public List<String> getGroupAtUserList() {
        return message.getGroupAtUserList();
    }

    public String getCloudCustomData() {
        return message.getCloudCustomString();
    }

    public void setCloudCustomData(String data) {
        message.setCloudCustomString(data);
    }

    public String getLocalCustomData() {
        return message.getLocalCustomData();
    }

    public void setLocalCustomData(String data) {
        message.setLocalCustomData(data);
    }

    public int getLocalCustomInt() {
        return message.getLocalCustomInt();
    }

    public void setLocalCustomInt(int value) {
        message.setLocalCustomInt(value);
    }

    /** The type of the first element (V2TIM_ELEM_TYPE_*). */
    public int getElemType() {
        List<MessageBaseElement> elements = message.getMessageBaseElements();
        return elements.isEmpty() ? V2TIM_ELEM_TYPE_NONE : elements.get(0).getElementType();
    }

    public V2TIMTextElem getTextElem() {
        MessageBaseElement e = first();
        return e instanceof TextElement ? new V2TIMTextElem((TextElement) e) : null;
    }

    public V2TIMCustomElem getCustomElem() {
        MessageBaseElement e = first();
        return e instanceof CustomElement ? new V2TIMCustomElem((CustomElement) e) : null;
    }

    public V2TIMImageElem getImageElem() {
        MessageBaseElement e = first();
        return e instanceof ImageElement ? new V2TIMImageElem((ImageElement) e) : null;
    }

    public V2TIMSoundElem getSoundElem() {
        MessageBaseElement e = first();
        return e instanceof SoundElement ? new V2TIMSoundElem((SoundElement) e) : null;
    }

    private MessageBaseElement first() {
        List<MessageBaseElement> elements = message.getMessageBaseElements();
        return elements.isEmpty() ? null : elements.get(0);
    }
}
