// Stands in for the Tencent IM SDK: creates, sends, stores, loads, revokes and reads messages through IMStore.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

public class V2TIMMessageManager {

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!IMStore.MSG_LISTENERS.contains(listener)) {
            IMStore.MSG_LISTENERS.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        IMStore.MSG_LISTENERS.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        TextElement element = new TextElement();
        element.setTextContent(text);
        return create(element);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return create(new CustomElement(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        return create(new ImageElement(imagePath, Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0)));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return create(new SoundElement(soundPath, duration));
    }

    private static V2TIMMessage create(MessageBaseElement element) {
        V2TIMMessage message = new V2TIMMessage();
        message.getMessage().addElement(element);
        message.getMessage().setSenderUserID(IMStore.self());
        message.getMessage().setTimestamp(System.currentTimeMillis() / 1000); // the time it was made, kept by a send the backend refuses
        return message;
    }

    /** Sends to receiver, or to the group when groupID is set; returns the message id. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return null;
        }
        if (message == null || (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID))) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "no message or receiver");
            return null;
        }
        // priority is not passed on; the SDK uses it to order group messages under rate limits.
        Message sent = IMStore.send(message.getMessage(), receiver, groupID, onlineUserOnly,
                offlinePushInfo == null ? null : offlinePushInfo.getMessageOfflinePushInfo());
        IMStore.ok(callback, sent == message.getMessage() ? message : IMStore.wrap(sent));
        return sent.getMsgID();
    }

    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        return insert(message, userID, null, sender, callback);
    }

    public String insertGroupMessageToLocalStorage(V2TIMMessage message, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        return insert(message, null, groupID, sender, callback);
    }

    private static String insert(V2TIMMessage message, String userID, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return null;
        }
        if (message == null || (TextUtils.isEmpty(userID) && TextUtils.isEmpty(groupID))) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "no message or conversation");
            return null;
        }
        IMStore.insert(message.getMessage(), userID, groupID, sender);
        IMStore.ok(callback, message);
        return message.getMsgID();
    }

    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        String conversationID = TextUtils.isEmpty(option.getGroupID()) ? "c2c_" + option.getUserID() : "group_" + option.getGroupID();
        Message last = option.getLastMsg() == null ? null : option.getLastMsg().getMessage();
        boolean older = option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                || option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG;
        IMStore.ok(callback, IMStore.history(conversationID, option.getCount(), last, option.getLastMsgSeq(), older));
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        IMStore.ok(callback, IMStore.history("group_" + groupID, count, lastMsg == null ? null : lastMsg.getMessage(), 0, true));
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        int code = IMStore.revoke(message.getMessage());
        if (code == 0) {
            IMStore.ok(callback);
        } else {
            IMStore.fail(callback, code, code == IMStore.ERR_REVOKE_TIME_LIMIT ? "revoke time limit exceeded" : "message not sent");
        }
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        IMStore.markRead("c2c_" + userID, 0);
        IMStore.ok(callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        IMStore.deleteMessages(messages);
        IMStore.ok(callback);
    }
}
