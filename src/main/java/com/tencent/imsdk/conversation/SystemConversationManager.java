/*
 * Combines two sources for the system conversation. The local SystemMessageManager store supplies
 * the latest type-0 notice and a local unread count. The IM conversation is set by parse.
 * getUnreadCount adds both counts, updateAllRead clears both, and recycleRes drops the IM side so
 * that only the local count remains.
 */
package com.tencent.imsdk.conversation;

import app.atinfo.SystemMessageManager;
import com.jaltavel.baselibrary.bean.SystemMsgDataBody;
import com.jaltavel.baselibrary.callback.CallbackString;
import zyxd.fish.chat.data.bean.SystemMessage;

/**
 * The system ("administrator") conversation: its unread state and the title and text of the
 * latest system notice, for banners and the system page.
 */
public class SystemConversationManager {
    private static final SystemConversationManager instance = new SystemConversationManager();
    private IMConversation conversation;

    public static SystemConversationManager getInstance() {
        return instance;
    }

    public void parse(IMConversation conversation) {
        this.conversation = conversation;
    }

    public String getPushTitle() {
        SystemMsgDataBody body = latestBody();
        return body == null ? "" : body.getPushTitle();
    }

    /** Hands the latest notice's text to the callback; type is where it is shown. */
    public void getPushContent(CallbackString callback, int type) {
        SystemMsgDataBody body = latestBody();
        // The callback must be non-null. It is called at once, with an empty string when no latest
        // notice is stored.
        callback.onBack(body == null ? "" : body.getContent());
    }

    public int getUnreadCount() {
        int count = SystemMessageManager.countUnread(false);
        // The IM count is cast to int before it is added. With no parsed conversation, only the
        // local count is returned.
        if (conversation != null) count += (int) conversation.getUnreadMessageCount();
        return count;
    }

    public void updateAllRead() {
        SystemMessageManager.INSTANCE.markAllRead(false);
        IMAgent.setRead("administrator", 3);
    }

    public void recycleRes() {
        conversation = null;
    }

    private static SystemMsgDataBody latestBody() {
        SystemMessage message = SystemMessageManager.loadLatestType0();
        return message == null ? null : message.getBodyData();
    }
}
