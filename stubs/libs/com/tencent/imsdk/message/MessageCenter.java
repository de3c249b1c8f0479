// Stands in for the Tencent IM SDK: the core read marks of one-to-one and group conversations.
package com.tencent.imsdk.message;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    /** Marks read the messages from userID up to time (seconds; 0 = all). */
    public void setC2CMessageRead(String userID, long time, IMCallback<?> callback) {
        markRead("c2c_" + userID, time, callback);
    }

    /** Marks read the group's messages up to seq (0 = all). */
    public void setGroupMessageRead(String groupID, long seq, IMCallback<?> callback) {
        markRead("group_" + groupID, seq, callback);
    }

    private static void markRead(String conversationID, long upTo, IMCallback<?> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        IMStore.markRead(conversationID, upTo);
        IMStore.ok(callback, null);
    }
}
