/*
 * Static helpers around the user id and sig cached in CacheData and the V2TIMManager singleton:
 * init says whether a sig exists, login uses it, and reset logs out. login skips the SDK call when
 * the SDK already reports this same user as logged in. Results come back as one int, where 1 means
 * success.
 */
package im;

import android.content.Context;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallbackInt;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import zyxd.ycm.live.data.CacheData;

/**
 * The logged-in user's IM session: whether a sig is at hand, the login with it, and its end at
 * logout.
 */
public final class YoungModeManager {
    private YoungModeManager() {
    }

    /** Reports 1 when a sig is cached and the login can start, 0 when one must be fetched first. */
    public static void init(Context context, CallbackInt statusCallback) {
        // Only emptiness is checked, so any non-empty sig reports 1.
        statusCallback.onBack(TextUtils.isEmpty(CacheData.INSTANCE.getMSig()) ? 0 : 1);
    }

    /** Logs the user in with the cached sig: 1 once logged in (or already so), else the error code. */
    public static void login(CallbackInt resultCallback) {
        // The numeric id is turned into text so it can be compared with the SDK's login user and
        // passed to login.
        String userId = String.valueOf(CacheData.INSTANCE.getMUserId());
        V2TIMManager manager = V2TIMManager.getInstance();
        // When another user is logged in, or the status is anything else, the SDK login is
        // attempted and its callback decides the result.
        if (manager.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED && TextUtils.equals(userId, manager.getLoginUser())) {
            resultCallback.onBack(1);
            return;
        }
        manager.login(userId, CacheData.INSTANCE.getMSig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                resultCallback.onBack(1);
            }

            @Override
            public void onError(int code, String desc) {
                resultCallback.onBack(code);
            }
        });
    }

    /** Ends the session of the user who logged out. */
    public static void reset() {
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            // The logout result is not reported, and nothing is done when the SDK is not in the
            // logged-in state.
            V2TIMManager.getInstance().logout(null);
        }
    }
}
