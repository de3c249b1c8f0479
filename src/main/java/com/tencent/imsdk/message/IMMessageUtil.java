/*
 * Marks one-to-one conversations, group conversations or all conversations as read through the SDK
 * managers, and logs each attempt and its outcome. Each call builds its own callback with
 * getIMCallback. That callback wraps a V2TIMCallback which only logs errors and, on success,
 * passes the conversation id to an optional CallbackString.
 */
package com.tencent.imsdk.message;

import android.text.TextUtils;

import app.util.AppLog;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.jaltavel.baselibrary.callback.CallbackString;

import org.greenrobot.eventbus.EventBus;

import app.dynamic.event.BusEvent;

public class IMMessageUtil {

    /**
     * An empty id is passed to the callback, so on success the lambda receives an empty string. It
     * then posts a BusEvent with code 2 and a null payload.
     */
    public static void setAllRead() {
        ConversationManager.getInstance().clearUnreadMessage(true, false, getIMCallback("",
                result -> EventBus.getDefault().post(new BusEvent(2, null))));
    }

    /**
     * A null or empty id returns before any logging or SDK call. The time argument passed to the
     * SDK is fixed at 0 here.
     */
    public static void setRead(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AppLog.logFlow("设置消息已读状态 开始：" + id);
        MessageCenter.getInstance().setC2CMessageRead(id, 0, getIMCallback(id, null));
    }

    public static void setReadGroup(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            return;
        }
        AppLog.logFlow("设置家族消息已读状态 开始：" + groupID);
        MessageCenter.getInstance().setGroupMessageRead(groupID, 0, getIMCallback(groupID, null));
    }

    /**
     * Works like the one-argument overload, which passes 0, but forwards messageTime to
     * setGroupMessageRead instead.
     */
    public static void setReadGroup(String groupID, long messageTime) {
        if (TextUtils.isEmpty(groupID)) {
            return;
        }
        AppLog.logFlow("设置家族消息已读状态 开始：" + groupID);
        MessageCenter.getInstance().setGroupMessageRead(groupID, messageTime, getIMCallback(groupID, null));

    }
    /**
     * Failures are only logged. When stringCallback is non-null, it runs only on success and
     * receives the id captured here.
     */
    private static V2TIMCallback getCallback(final String id, final CallbackString stringCallback) {
        return new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow("设置消息已读状态 失败：" + code + " " + desc + "_" + id);
            }

            @Override
            public void onSuccess() {
                AppLog.logFlow("设置消息已读状态 成功:" + id);
                AppLog.logFlow("设置消息已读状态 更新会话消息 成功:" + id);
                if (stringCallback != null)
                    stringCallback.onBack(id);
            }
        };
    }

    private static IMCallback<V2TIMCallback> getIMCallback(final String id, final CallbackString stringCallback) {
        V2TIMCallback vCallback = getCallback(id, stringCallback);
        return new IMCallback<V2TIMCallback>(vCallback) {
        };
    }
}
