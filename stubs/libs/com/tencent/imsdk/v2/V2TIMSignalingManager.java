// Stands in for the Tencent IM SDK: call signalling between users, through IMStore.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;

public class V2TIMSignalingManager {

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !IMStore.SIGNALING_LISTENERS.contains(listener)) {
            IMStore.SIGNALING_LISTENERS.add(listener);
        }
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        IMStore.SIGNALING_LISTENERS.remove(listener);
    }

    /** Invites one user; timeout in seconds (0 = never). Returns the invite id. */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        if (IMStore.notLoggedIn(callback)) {
            return null;
        }
        // onlineUserOnly and offlinePushInfo are ignored; the SDK uses them for offline delivery
        // and push.
        String inviteID = IMStore.invite(invitee, data, timeout);
        IMStore.ok(callback);
        return inviteID;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, IMStore.ACCEPT, callback);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, IMStore.REJECT, callback);
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, IMStore.CANCEL, callback);
    }

    private static void answer(String inviteID, String data, int kind, V2TIMCallback callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        if (IMStore.answer(inviteID, data, kind) == 0) {
            IMStore.ok(callback);
        } else {
            IMStore.fail(callback, IMStore.ERR_INVALID_INVITE_ID, "invalid invite id");
        }
    }
}
