/*
 * Checks the backend for a newer app version and caches the result in a singleton for later
 * callers. init returns early when the stored user id is 0; otherwise it runs the request on a new
 * thread. Failures retry immediately, while a success stores the VersionInfo and hands it to the
 * optional callback. getCheckVersion(callback) answers from the cache when it holds a value and
 * otherwise starts a fresh check. updateCheckVersion and clearInfo both drop the cache.
 */
package zyxd.ycm.live.utils;

import app.util.AppLog;
import app.util.CommonUtils;

import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

/**
 * 版本更新类
 */
public class AppUpdateInit {
    private static AppUpdateInit ourInstance;

    /**
     * Counts retries for the current check and is reset to 0 at the start of each init.
     */
    private int retryCount = 0;

    private VersionInfo versionInfo;

    private static final String TAG = "AppUpdateInit_";

    public static AppUpdateInit getInstance() {
        if (ourInstance == null) {
            synchronized (AppUpdateInit.class) {
                ourInstance = new AppUpdateInit();
            }
        }
        return ourInstance;
    }

    private AppUpdateInit() {

    }

    /**
     * 初始化检测当前是否有新版本更新
     */
    public void init(CallBackObj callback) {
        // With no logged-in user (id 0), nothing is requested and the callback is never invoked.
        if (CommonUtils.getMyUserIdLong() == 0) {
            return;
        }
        new Thread(() -> {
            retryCount = 0;
            AppLog.logFlow(TAG + "初始化");
            startInit(callback);
        }).start();
    }

    public void updateCheckVersion() {
        versionInfo = null;
        init(null);
    }

    public void clearInfo() {
        versionInfo = null;
    }

    public void getCheckVersion(CallBackObj callback) {
        if (versionInfo != null) {
            if (callback != null) {
                callback.onBack(versionInfo);
            }
            return;
        }
        init(callback);
    }

    public VersionInfo getCheckVersion() {
        return versionInfo;
    }

    /**
     * 后台接口开始初始化升级基础设置
     */
    private void startInit(CallBackObj callback) {
        ApiRequests.checkAppVersion(new ResultCallbackAdapter() {
            @Override
            public void onFail(String message, int code, int subCode) {
                super.onFail(message, code, subCode);
                AppLog.logFlow(TAG + "code:" + code + "_" + message);
                // The check gives up only once the counter exceeds 5, so up to 6 retries follow
                // the first attempt before the callback receives null.
                if (retryCount > 5) {
                    if (callback != null) {
                        callback.onBack(null);
                    }
                    return;
                }
                ++retryCount;
                startInit(callback);
            }

            @Override
            public void onSuccess(Object object, String message, int code, int subCode) {
                super.onSuccess(object, message, code, subCode);
                if (object == null) {
                    if (callback != null) {
                        callback.onBack(null);
                    }
                    return;
                }
                // A non-null result of any other type is ignored, and the callback is not called.
                if (object instanceof VersionInfo) {
                    versionInfo = (VersionInfo) object;
                    if (callback != null) {
                        callback.onBack(object);
                    }
                }
            }
        });
    }
}
