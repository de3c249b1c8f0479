// Stands in for the Tencent IM SDK: the core conversation list of the logged-in user (paging, listeners, pin, delete, read).
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public void addConversationListener(ConversationListener listener) {
        if (listener != null && !IMStore.CONVERSATION_LISTENERS.contains(listener)) {
            IMStore.CONVERSATION_LISTENERS.add(listener);
        }
    }

    public void setConversationListener(ConversationListener listener) {
        addConversationListener(listener);
    }

    public void removeConversationListener(ConversationListener listener) {
        IMStore.CONVERSATION_LISTENERS.remove(listener);
    }

    /** Pinned first, then newest first; nextSeq is where the next page starts (0 = the first page). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<ConversationResult> callback) {
        // Every answer in this stub comes at once from IMStore's in-memory data, so the callback
        // runs before this method returns; the SDK answers asynchronously.
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        List<Conversation> all = IMStore.conversations();
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        IMStore.ok(callback, new ConversationResult(all.subList(from, to), to, to >= all.size()));
    }

    /** conversationID: "c2c_"/"group_" id, or a bare group or user id. */
    public void getConversation(String conversationID, V2TIMValueCallback<Conversation> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        Conversation c = IMStore.find(conversationID);
        if (c == null) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "no conversation " + conversationID);
        } else {
            IMStore.ok(callback, c);
        }
    }

    public void pinConversation(ConversationKey key, boolean isPinned, IMCallback<?> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        IMStore.pin(key, isPinned);
        IMStore.ok(callback, null);
    }

    public void deleteConversationList(List<ConversationKey> keys, boolean clearMessages, IMCallback<?> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        for (ConversationKey key : keys) {
            IMStore.deleteConversation(key, clearMessages);
        }
        IMStore.ok(callback, null);
    }

    public void clearUnreadMessage(boolean clearC2C, boolean clearGroup, IMCallback<?> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        IMStore.markAllRead(clearC2C, clearGroup);
        IMStore.ok(callback, null);
    }
}
