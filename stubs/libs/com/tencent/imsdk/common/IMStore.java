// Stands in for the Tencent IM SDK: the in-process IM server and every user's local store (conversations, messages, groups, friends, invitations).
package com.tencent.imsdk.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationAtInfo;
import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.conversation.ConversationListener;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * One process is one device: the logged-in user's listeners hear what reaches that user. Another user
 * acts through {@link #actAs}, so a test can send from user B to the logged-in user A and see A's
 * listeners, conversation list and history change (after idling the main looper).
 */
public final class IMStore {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_REVOKE_TIME_LIMIT = 20016;
    public static final int ERR_INVALID_INVITE_ID = 8010;
    public static final int ACCEPT = 0, REJECT = 1, CANCEL = 2;
    private static final String AT_ALL = "__kImSDK_MesssageAtALL__";

    public static final List<V2TIMAdvancedMsgListener> MSG_LISTENERS = new CopyOnWriteArrayList<>();
    public static final List<ConversationListener> CONVERSATION_LISTENERS = new CopyOnWriteArrayList<>();
    public static final List<V2TIMSignalingListener> SIGNALING_LISTENERS = new CopyOnWriteArrayList<>();

    private static String loginUser;
    private static String actingUser;
    private static long counter;
    /** user -> conversation id ("c2c_x" / "group_x") -> conversation, and its messages oldest first. */
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static final Map<String, Map<String, List<Message>>> messages = new HashMap<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, String[]> profiles = new HashMap<>();
    private static final Map<String, Map<String, String>> friends = new HashMap<>();
    /** inviteID -> {inviter, invitee} while the invitation is open. */
    private static final Map<String, String[]> invites = new HashMap<>();

    private IMStore() {
    }

    /** Runs action as userID: SDK calls made inside it are that user's; listeners stay the logged-in user's. */
    public static synchronized void actAs(String userID, Runnable action) {
        String previous = actingUser;
        actingUser = userID;
        try {
            action.run();
        } finally {
            actingUser = previous;
        }
    }

    /** The server side of a user's (or group's) profile: what messages and conversations show for it. */
    public static synchronized void setProfile(String id, String nickName, String faceUrl) {
        profiles.put(id, new String[]{nickName, faceUrl});
    }

    public static synchronized V2TIMUserFullInfo profile(String userID) {
        String[] p = profiles.get(userID);
        return new V2TIMUserFullInfo(userID, p == null ? null : p[0]);
    }

    public static synchronized void login(String userID) {
        loginUser = userID;
    }

    public static synchronized String loginUser() {
        return loginUser;
    }

    /** The user making SDK calls now: the acting user, else the logged-in one. */
    public static synchronized String self() {
        return actingUser != null ? actingUser : loginUser;
    }

    /** Fails callback with ERR_NOT_LOGGED_IN when nobody is logged in. */
    public static boolean notLoggedIn(Object callback) {
        if (self() != null) {
            return false;
        }
        fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
        return true;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void ok(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public static <T> void ok(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    public static <T> void ok(IMCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.success(value));
        }
    }

    public static void fail(Object callback, int code, String desc) {
        if (callback instanceof V2TIMCallback) {
            post(() -> ((V2TIMCallback) callback).onError(code, desc));
        } else if (callback instanceof V2TIMValueCallback) {
            post(() -> ((V2TIMValueCallback<?>) callback).onError(code, desc));
        } else if (callback instanceof IMCallback) {
            post(() -> ((IMCallback<?>) callback).fail(code, desc));
        }
    }

    public static V2TIMMessage wrap(Message m) {
        V2TIMMessage v = new V2TIMMessage();
        v.setMessage(m);
        return v;
    }

    private static String id(ConversationKey key) {
        return (key.getConversationType() == ConversationKey.TYPE_GROUP ? "group_" : "c2c_") + key.getConversationID();
    }

    private static Map<String, Conversation> conversationsOf(String user) {
        return conversations.computeIfAbsent(user, k -> new HashMap<>());
    }

    private static List<Message> messagesOf(String user, String conversationID) {
        return messages.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(conversationID, k -> new ArrayList<>());
    }

    /** The acting user's conversation for a "c2c_"/"group_" id or a bare group or user id, or null. */
    public static synchronized Conversation find(String anyID) {
        Map<String, Conversation> map = conversationsOf(self());
        Conversation c = map.get(anyID);
        if (c == null) {
            c = map.get("group_" + anyID);
        }
        return c != null ? c : map.get("c2c_" + anyID);
    }

    /** The acting user's conversations, pinned first, then newest first. */
    public static synchronized List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>(conversationsOf(self()).values());
        list.sort((a, b) -> a.isPinned() != b.isPinned() ? (a.isPinned() ? -1 : 1) : Long.compare(b.getOrderKey(), a.getOrderKey()));
        return list;
    }

    private static void store(String user, ConversationKey key, Message m) {
        String cid = id(key);
        Conversation c = conversationsOf(user).get(cid);
        boolean isNew = c == null;
        if (isNew) {
            c = new Conversation(key);
            conversationsOf(user).put(cid, c);
        }
        messagesOf(user, cid).add(m);
        if (key.getConversationType() == ConversationKey.TYPE_GROUP && !m.isMessageSender()) {
            List<String> at = m.getGroupAtUserList();
            if (at.contains(user) || at.contains(AT_ALL)) {
                c.getConversationAtInfoList().add(new ConversationAtInfo(m.getSeq(), at.contains(user) ? 1 : 2));
            }
        }
        c.setOrderKey(++counter);
        refresh(user, c, isNew);
    }

    /** Recomputes last message, unread count and profile, and tells the logged-in user's listeners. */
    private static void refresh(String user, Conversation c, boolean isNew) {
        List<Message> list = messagesOf(user, id(c.getConversationKey()));
        c.setLastMessage(list.isEmpty() ? null : list.get(list.size() - 1));
        long unread = 0;
        for (Message m : list) {
            if (!m.isMessageSender() && !m.isSelfRead()) {
                unread++;
            }
        }
        c.setUnreadMessageCount(unread);
        if (unread == 0) {
            c.getConversationAtInfoList().clear();
        }
        String other = c.getConversationKey().getConversationID();
        String[] p = profiles.get(other);
        c.setProfile(p == null ? null : p[0], p == null ? null : p[1], c.getC2cUserID().isEmpty() ? null : friendsOf(user).get(other));
        if (user.equals(loginUser)) {
            List<Conversation> changed = new ArrayList<>(Collections.singletonList(c));
            post(() -> {
                for (ConversationListener l : CONVERSATION_LISTENERS) {
                    if (isNew) {
                        l.onNewConversation(changed);
                    } else {
                        l.onConversationChanged(changed);
                    }
                }
            });
        }
    }

    /**
     * Sends m from the acting user to a user or a group (whose members then include the sender) and
     * returns the sender's stored message: m itself, or a copy when m was already sent once.
     * Online-only messages are stored nowhere and reach only the logged-in user.
     */
    public static synchronized Message send(Message m, String receiver, String groupID, boolean onlineUserOnly, MessageOfflinePushInfo push) {
        String self = self();
        boolean group = !TextUtils.isEmpty(groupID);
        if (m.getMessageStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            m = m.copy(false);
        }
        m.setMessageType(group ? Message.MESSAGE_TYPE_GROUP : Message.MESSAGE_TYPE_C2C);
        m.setSenderUserID(self);
        m.setReceiverUserID(group ? null : receiver);
        m.setGroupID(group ? groupID : null);
        stamp(m, V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        m.setIsMessageSender(true);
        if (push != null) {
            m.setOfflinePushInfo(push);
        }
        List<String> to;
        if (group) {
            // Any sender joins the group here, and the group is created on first use; the IM
            // server instead rejects group messages from non-members.
            Set<String> members = groups.computeIfAbsent(groupID, k -> new LinkedHashSet<>());
            members.add(self);
            to = new ArrayList<>(members);
        } else {
            to = Collections.singletonList(receiver);
        }
        if (!onlineUserOnly) {
            store(self, new ConversationKey(group ? ConversationKey.TYPE_GROUP : ConversationKey.TYPE_C2C, group ? groupID : receiver), m);
        }
        for (String user : to) {
            if (user.equals(self)) {
                continue;
            }
            Message copy = m.copy(true);
            if (!onlineUserOnly) {
                store(user, new ConversationKey(group ? ConversationKey.TYPE_GROUP : ConversationKey.TYPE_C2C, group ? groupID : self), copy);
            }
            if (user.equals(loginUser)) {
                V2TIMMessage received = wrap(copy);
                post(() -> {
                    for (V2TIMAdvancedMsgListener l : MSG_LISTENERS) {
                        l.onRecvNewMessage(received);
                    }
                });
            }
        }
        return m;
    }

    /** Puts m into the acting user's own history only; a message not flagged as sent is shown as the peer's. */
    public static synchronized void insert(Message m, String userID, String groupID, String sender) {
        String self = self();
        boolean group = !TextUtils.isEmpty(groupID);
        m.setMessageType(group ? Message.MESSAGE_TYPE_GROUP : Message.MESSAGE_TYPE_C2C);
        m.setGroupID(group ? groupID : null);
        if (group || m.isMessageSender()) {
            m.setSenderUserID(sender);
            m.setReceiverUserID(group ? null : userID);
        } else {
            m.setSenderUserID(userID);
            m.setReceiverUserID(self);
        }
        stamp(m, V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED);
        store(self, new ConversationKey(group ? ConversationKey.TYPE_GROUP : ConversationKey.TYPE_C2C, group ? groupID : userID), m);
    }

    private static void stamp(Message m, int status) {
        m.setSeq(++counter);
        m.setMsgID(m.getSenderUserID() + "-" + m.getSeq());
        m.setTimestamp(System.currentTimeMillis() / 1000);
        String[] p = profiles.get(m.getSenderUserID());
        m.setSenderProfile(p == null ? null : p[0], p == null ? null : p[1]);
        m.setMessageStatus(status);
        m.setSelfRead(true);
    }

    /** The acting user's messages of a conversation before (older) or after the cursor, nearest first. */
    public static synchronized List<V2TIMMessage> history(String conversationID, int count, Message last, long lastSeq, boolean older) {
        List<Message> all = messagesOf(self(), conversationID);
        List<V2TIMMessage> out = new ArrayList<>();
        for (int i = 0; i < all.size() && out.size() < count; i++) {
            Message m = all.get(older ? all.size() - 1 - i : i);
            long seq = m.getSeq();
            boolean fits = older
                    ? (last == null || seq < last.getSeq()) && (lastSeq <= 0 || seq <= lastSeq)
                    : (last == null || seq > last.getSeq()) && (lastSeq <= 0 || seq >= lastSeq);
            if (fits) {
                out.add(wrap(m));
            }
        }
        return out;
    }

    /** Marks every copy of the message revoked: 0, or an error code past two minutes. */
    public static synchronized int revoke(Message target) {
        if (target.getMsgID() == null) {
            return ERR_INVALID_PARAMETERS;
        }
        // The limit is fixed at 120 seconds here; the IM service's recall limit is two minutes by
        // default and can be changed in its console.
        if (System.currentTimeMillis() / 1000 - target.getTimestamp() > 120) {
            return ERR_REVOKE_TIME_LIMIT;
        }
        String self = self();
        target.setMessageStatus(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
        target.setRevokerUserID(self);
        for (Map.Entry<String, Map<String, List<Message>>> user : messages.entrySet()) {
            for (Map.Entry<String, List<Message>> conversation : user.getValue().entrySet()) {
                for (Message m : conversation.getValue()) {
                    if (!target.getMsgID().equals(m.getMsgID())) {
                        continue;
                    }
                    m.setMessageStatus(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
                    m.setRevokerUserID(self);
                    Conversation c = conversationsOf(user.getKey()).get(conversation.getKey());
                    if (c != null) {
                        refresh(user.getKey(), c, false);
                    }
                    if (user.getKey().equals(loginUser) && !loginUser.equals(self)) {
                        V2TIMUserFullInfo operator = profile(self);
                        post(() -> {
                            for (V2TIMAdvancedMsgListener l : MSG_LISTENERS) {
                                l.onRecvMessageRevoked(m.getMsgID(), operator, "");
                            }
                        });
                    }
                }
            }
        }
        return 0;
    }

    public static synchronized void deleteMessages(List<V2TIMMessage> list) {
        String self = self();
        for (Map.Entry<String, List<Message>> conversation : messages.computeIfAbsent(self, k -> new HashMap<>()).entrySet()) {
            boolean removed = false;
            for (Iterator<Message> it = conversation.getValue().iterator(); it.hasNext(); ) {
                Message m = it.next();
                for (V2TIMMessage v : list) {
                    if (v.getMessage() == m || (m.getMsgID() != null && m.getMsgID().equals(v.getMsgID()))) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }
            Conversation c = conversationsOf(self).get(conversation.getKey());
            if (removed && c != null) {
                refresh(self, c, false);
            }
        }
    }

    /** Marks read the conversation's messages up to upTo (a seq in groups, a time in seconds otherwise; 0 = all). */
    public static synchronized void markRead(String anyID, long upTo) {
        Conversation c = find(anyID);
        if (c == null) {
            return;
        }
        boolean group = c.getConversationKey().getConversationType() == ConversationKey.TYPE_GROUP;
        for (Message m : messagesOf(self(), id(c.getConversationKey()))) {
            if (upTo <= 0 || (group ? m.getSeq() : m.getTimestamp()) <= upTo) {
                m.setSelfRead(true);
            }
        }
        refresh(self(), c, false);
    }

    public static synchronized void markAllRead(boolean c2c, boolean group) {
        for (Conversation c : conversations()) {
            if (c.getConversationKey().getConversationType() == ConversationKey.TYPE_GROUP ? group : c2c) {
                markRead(id(c.getConversationKey()), 0);
            }
        }
    }

    public static synchronized void pin(ConversationKey key, boolean pinned) {
        Conversation c = conversationsOf(self()).get(id(key));
        if (c != null) {
            c.setPinned(pinned);
            c.setOrderKey(++counter);
            refresh(self(), c, false);
        }
    }

    public static synchronized void deleteConversation(ConversationKey key, boolean clearMessages) {
        conversationsOf(self()).remove(id(key));
        if (clearMessages) {
            messagesOf(self(), id(key)).clear();
        }
    }

    public static synchronized void joinGroup(String groupID) {
        groups.computeIfAbsent(groupID, k -> new LinkedHashSet<>()).add(self());
    }

    /** The acting user's friends: friend id -> remark. */
    public static synchronized Map<String, String> friendsOf(String user) {
        return friends.computeIfAbsent(user, k -> new HashMap<>());
    }

    /** Opens an invitation from the acting user; it times out after timeout seconds (0 = never). */
    public static synchronized String invite(String invitee, String data, int timeout) {
        String inviter = self();
        String inviteID = inviter + "-invite-" + (++counter);
        invites.put(inviteID, new String[]{inviter, invitee});
        List<String> invitees = Collections.singletonList(invitee);
        if (invitee.equals(loginUser)) {
            signal(l -> l.onReceiveNewInvitation(inviteID, inviter, "", invitees, data));
        }
        if (timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                synchronized (IMStore.class) {
                    String[] invite = invites.remove(inviteID);
                    if (invite != null && (invite[0].equals(loginUser) || invite[1].equals(loginUser))) {
                        signal(l -> l.onInvitationTimeout(inviteID, invitees));
                    }
                }
            }, timeout * 1000L);
        }
        return inviteID;
    }

    /** ACCEPT or REJECT by the invitee, CANCEL by the inviter: 0, or ERR_INVALID_INVITE_ID. */
    public static synchronized int answer(String inviteID, String data, int kind) {
        String self = self();
        String[] invite = invites.get(inviteID);
        if (invite == null || !invite[kind == CANCEL ? 0 : 1].equals(self)) {
            return ERR_INVALID_INVITE_ID;
        }
        invites.remove(inviteID);
        if (invite[kind == CANCEL ? 1 : 0].equals(loginUser)) {
            signal(l -> {
                if (kind == ACCEPT) {
                    l.onInviteeAccepted(inviteID, self, data);
                } else if (kind == REJECT) {
                    l.onInviteeRejected(inviteID, self, data);
                } else {
                    l.onInvitationCancelled(inviteID, self, data);
                }
            });
        }
        return 0;
    }

    private static void signal(Consumer<V2TIMSignalingListener> call) {
        post(() -> {
            for (V2TIMSignalingListener l : SIGNALING_LISTENERS) {
                call.accept(l);
            }
        });
    }
}
