/*
 * Keeps a process-wide list of IMConversation wrappers. update fills it from IM Conversation
 * objects, remove cuts entries out, and loginOut clears it. Every public method synchronizes on
 * the single instance, so readers get new lists built under the lock rather than the stored one.
 * Entries are matched by conversation id through idOf and removeById, and update removes before it
 * adds, so at most one entry exists per id.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import app.util.CommonUtils;
import com.tencent.imsdk.message.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The logged-in user's conversations as last reported by the IM, kept for screens that need
 * them outside the conversation list (unread lookups, the chats still waiting for a reply).
 */
public class NewConversationTask {
    private static final NewConversationTask instance = new NewConversationTask();
    private final List<IMConversation> conversationList = new ArrayList<>();

    public static NewConversationTask getInstance() {
        return instance;
    }

    /**
     * Returns a copy, so callers may iterate or change it without holding the lock and without
     * touching the stored list.
     */
    public synchronized List<IMConversation> getConversationList() {
        return new ArrayList<>(conversationList);
    }

    /** One-to-one chats whose last message came from the peer. */
    public synchronized List<IMConversation> getUnReplyConversation() {
        List<IMConversation> list = new ArrayList<>();
        for (IMConversation item : conversationList) {
            Message last = item.getLastMessage();
            // Drops an entry whose c2c user id parses to 0, one with no last message, and one
            // whose last message this user sent.
            if (CommonUtils.parseLongSafe(item.getC2cUserID()) != 0 && last != null && !last.isMessageSender()) {
                list.add(item);
            }
        }
        return list;
    }

    /** Adds new conversations and replaces the ones already known. */
    public synchronized void update(List<Conversation> list) {
        if (list == null) return;
        for (Conversation conversation : list) {
            // Removing first keeps one entry per id. A replaced conversation moves to the end, so
            // the list keeps the order of arrival.
            removeById(idOf(conversation));
            IMConversation item = new IMConversation();
            item.setConversation(conversation);
            item.setUnreadCount(conversation.getUnreadMessageCount());
            item.update();
            conversationList.add(item);
        }
    }

    /** Drops deleted conversations; from tells which screen deleted them. */
    public synchronized void remove(List<Conversation> list, int from) {
        if (list == null) return;
        for (Conversation conversation : list) {
            removeById(idOf(conversation));
        }
    }

    public synchronized void loginOut() {
        conversationList.clear();
    }

    private void removeById(String id) {
        Iterator<IMConversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(idOf(iterator.next().getConversation()), id)) {
                iterator.remove();
            }
        }
    }

    private static String idOf(Conversation conversation) {
        // A null conversation or a null key yields the empty id, so all such entries match one
        // another in removeById.
        if (conversation == null || conversation.getConversationKey() == null) return "";
        return conversation.getConversationKey().getConversationID();
    }
}
