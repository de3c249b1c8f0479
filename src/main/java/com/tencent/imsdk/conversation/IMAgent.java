/*
 * Holds static chat and call flags shared across the app and wraps message read-state and resource
 * release calls.
 */
package com.tencent.imsdk.conversation;

import app.util.AppLog;

import com.tencent.imsdk.message.IMMessageUtil;
import com.tencent.imsdk.v2.IMFriendsInfoManager2;

public class IMAgent {

    public static boolean isChatIng = false;//是否开启聊天
    public static boolean isUpdateConversation = false;
    public static boolean isCalling = false;
    public static int callingType = 0;

    /**
     * 释放资源
     */
    public static void recycle() {
        // Releases friend info before the system conversation manager's resources.
        IMFriendsInfoManager2.recycle();
        SystemConversationManager.getInstance().recycleRes();
    }

    /**
     * 设置全部已读
     */
    public static void setAllRead() {
        IMMessageUtil.setAllRead();
        // After all messages are marked read, each family group id is marked read one at a time.
        ConversationAppHelper.getAllFamilyIds().forEach(IMMessageUtil::setReadGroup);
    }

    /**
     * 设置会话标记已读
     */
    public static void setRead(String conversation, int totalCount) {
        // totalCount is only logged; marking read uses the conversation id alone.
        AppLog.logFlow("设置消息已读状态 更新会话消息:" + totalCount);
        IMMessageUtil.setRead(conversation);
    }
}
