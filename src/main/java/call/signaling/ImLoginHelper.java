/*
 * Runs IM login for the cached user id. Once the IM session belongs to that user, it starts call
 * signaling and notifies CallRepository. isLoggedInAs compares the SDK's login status and login
 * user. loginCurrentUser takes the short path on a match, and otherwise calls V2TIMManager.login
 * with the cached signature.
 */
package call.signaling;

import android.text.TextUtils;

import app.call.CallRepository;

import app.util.AppLog;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import zyxd.ycm.live.data.CacheData;

/**
 * Logs the current user into IM, skipping the login when that user is already online.
 */
public abstract class ImLoginHelper {
    /**
     * True only when the SDK reports the logged-in status and its login user string equals the
     * given id; TextUtils.equals also counts two nulls as equal.
     */
    private static boolean isLoggedInAs(String targetUserId) {
        int status = V2TIMManager.getInstance().getLoginStatus();
        AppLog.logError("IM初始化流程_在线状态：" + status);
        if (V2TIMManager.V2TIM_STATUS_LOGINED == status) {
            String loginUser = V2TIMManager.getInstance().getLoginUser();
            AppLog.logError("IM初始化流程_在线用户:" + loginUser);
            if (TextUtils.equals(targetUserId, loginUser)) {
                AppLog.logError("IM初始化流程_已经登录");
                return true;
            }
        }
        return false;
    }

    public static void loginCurrentUser() {
        final String userId = String.valueOf(CacheData.INSTANCE.getMUserId());
        AppLog.logFlow("IM初始化流程_Home onResume 登录用户：" + userId);

        if (isLoggedInAs(userId)) {
            CallFlowManager.initSignaling();
            CallRepository.onLoggedIn();
            return;
        }
        AppLog.logError("IM初始化流程_开始登录");
        V2TIMManager.getInstance().login(userId, CacheData.INSTANCE.getMSig(), new V2TIMCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failure is only logged: signaling is not initialized and no retry is made here.
                AppLog.logError("IM初始化流程_登录失败，onError，code:" + errorCode + "_msg:" + errorMsg);
            }

            @Override
            public void onSuccess() {
                AppLog.logError("IM初始化流程_登录成功");
                // Runs the same two steps, in the same order, as the already-logged-in path.
                CallFlowManager.initSignaling();
                CallRepository.onLoggedIn();
            }
        });
    }
}
