// Stands in for the Tencent IM SDK: the entry point; login makes this process that user's device.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.tencent.imsdk.common.IMStore;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMSignalingManager SIGNALING_MANAGER = new V2TIMSignalingManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManagerImpl.getInstance();
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return SIGNALING_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        // userSig is never checked here, unlike the SDK, which fails login on a bad signature.
        IMStore.login(userID);
        IMStore.ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        IMStore.login(null);
        IMStore.ok(callback);
    }

    public String getLoginUser() {
        return IMStore.loginUser();
    }

    public int getLoginStatus() {
        return IMStore.loginUser() == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        IMStore.joinGroup(groupID);
        IMStore.ok(callback);
    }

    /** Seconds. */
    public long getServerTime() {
        // Local clock here; the SDK gives time synced with the server.
        return System.currentTimeMillis() / 1000;
    }
}
