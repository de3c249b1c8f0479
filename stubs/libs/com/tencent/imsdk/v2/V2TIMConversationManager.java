// Stands in for the Tencent IM SDK: the V2 conversation calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationKey;

public class V2TIMConversationManager {

    /** conversationID is "c2c_userID" or "group_groupID"; a conversation not yet started is empty. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        Conversation c = IMStore.find(conversationID);
        if (c == null) {
            boolean group = conversationID.startsWith("group_");
            c = new Conversation(new ConversationKey(group ? ConversationKey.TYPE_GROUP : ConversationKey.TYPE_C2C,
                    conversationID.substring(conversationID.indexOf('_') + 1)));
        }
        IMStore.ok(callback, new V2TIMConversation(c));
    }

    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        // The SDK reads cleanTimestamp for one-to-one and cleanSequence for group conversations;
        // this stub passes the larger of the two for either kind.
        IMStore.markRead(conversationID, Math.max(cleanTimestamp, cleanSequence));
        IMStore.ok(callback);
    }
}
