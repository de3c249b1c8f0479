/*
 * Deletes a conversation or toggles its pin through ConversationManager, wrapping a V2TIMCallback
 * in an IMCallback. When a delete succeeds, the conversation is removed from NewConversationTask
 * and BusEvent 1 is posted with it. When a pin change succeeds, a toast is shown and BusEvent 0 is
 * posted. Both methods return early on null input, and the pin error path shows a toast.
 */
package com.tencent.imsdk.conversation;

import app.util.AppLog;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.V2TIMCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.dynamic.event.BusEvent;

import zyxd.ycm.live.utils.AppUtil;

public class IMAgentManager {

    /**
     * Target pin state from the latest setPinned call; its callbacks read this static field when
     * they run to choose the toast text.
     */
    static boolean isPinned = true;

    //删除会话
    public static void deleteConversation(IMConversation conversation) {
        // A null conversation or key returns before any service call, so no callback or event
        // follows.
        if (conversation == null) {
            return;
        }
        ConversationKey key = conversation.getConversationKey();
        if (key == null) {
            return;
        }
        AppLog.logFlow("移除对话框成功-1");
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow("删除会话状态状态失败：" + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                AppLog.logFlow("移除对话框成功0");
                AppLog.logFlow("删除会话状态成功:" + conversation.getC2cNickname());
                List list = new ArrayList<>();
                // The underlying conversation object, not the IMConversation wrapper, goes into
                // the one-item removal list.
                list.add(conversation.getConversation());
                NewConversationTask.getInstance().remove(list, 9);
                EventBus.getDefault().post(new BusEvent(1, conversation));
            }
        };
        IMCallback iCallback = new IMCallback<V2TIMCallback>(callback) {
        };
        ArrayList<ConversationKey> keys = new ArrayList<>();
        keys.add(key);
        ConversationManager.getInstance().deleteConversationList(keys, true, iCallback);
    }

    //在会话服务中设置会话的置顶属性
    public static void setPinned(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // Sends the inverse of the current state: a pinned conversation is sent false to unpin it,
        // an unpinned one true.
        isPinned = !(conversation.isPinned());
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (isPinned) {
                    AppUtil.showToast("置顶失败");
                } else {
                    AppUtil.showToast("取消置顶失败");
                }
                AppLog.logFlow("设置置顶消息状态失败：" + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                if (isPinned) {
                    AppUtil.showToast("置顶成功");
                } else {
                    AppUtil.showToast("取消置顶成功");
                }
                AppLog.logFlow("设置置顶消息状态成功");
                EventBus.getDefault().post(new BusEvent(0, null));
            }
        };
        IMCallback iCallback = new IMCallback<V2TIMCallback>(callback) {
        };
        ConversationManager.getInstance().pinConversation(conversation.getConversationKey(), isPinned, iCallback);
    }
}
