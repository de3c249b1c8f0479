/*
 * Sends the user's recommendation choice to the server and, on success, records it locally in two
 * places: through setMsgAuth, and in a comma-separated per-user string of entries shaped
 * "userId_state". A failure only shows the server's message, and nothing is cached then.
 */
package app.chat;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.ToastUtils2;

import zyxd.ycm.live.data.CacheData;

public abstract class HuaweiAuthHelper {

    /**
     * 0:不推送，1:推送
     */
    public static void setRecommendAuth(final int auth) {
        ApiRequests.sendHuaweiAuthor(auth, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int any) {
                super.onSuccess(obj, msg, code, any);
                // 缓存华为授权状态
                cacheHuaweiAuth(auth);
                CacheData.INSTANCE.setMsgAuth(auth);
                // Only 1 gets the enabled message; any other value, including 0, gets the disabled
                // one.
                if (auth == 1) {
                    ToastUtils2.showMessage("系统已将你推荐给女用户");
                } else {
                    ToastUtils2.showMessage("系统将不再把你推荐给女用户");
                }
            }
        });
    }

    static void cacheHuaweiAuth(int statue) {
        updateHuaweiAuthCache(statue);
    }

    private static void updateHuaweiAuthCache(int authorState) {
        CacheData cacheData = CacheData.INSTANCE;
        long mUserId = cacheData.getMUserId();
        String showHuaWeiAuthorInfo = cacheData.getShowHuaWeiAuthorInfo();
        String showAuthorInfo;
        if (!TextUtils.isEmpty(showHuaWeiAuthorInfo)) {
            String updatedAuthorInfo = "";
            String[] authorInfoArray = showHuaWeiAuthorInfo.split(",");
            // 删除当前用户存在的记录
            for (String s : authorInfoArray) {
                if (!TextUtils.isEmpty(s)) {
                    // Entries equal to this user's id with state 1 or 0 are dropped, and empty
                    // pieces from doubled commas are skipped, so the user appears once after the
                    // new entry is appended.
                    if (!s.equals(mUserId + "_1") && !s.equals(mUserId + "_0")) {
                        if (TextUtils.isEmpty(updatedAuthorInfo)) {
                            updatedAuthorInfo = s;
                        } else {
                            updatedAuthorInfo = updatedAuthorInfo + "," + s;
                        }
                    }
                }
            }
            // 组装最新的华为授权状态
            showAuthorInfo = updatedAuthorInfo + "," + mUserId + "_" + authorState;
        } else {
            // 第一次记录华为授权状态
            showAuthorInfo = mUserId + "_" + authorState;
        }
        AppLog.logFlow("华为授权状态,缓存：" + showAuthorInfo);
        CacheData.INSTANCE.setShowHuaWeiAuthorInfo(showAuthorInfo);
    }

}
