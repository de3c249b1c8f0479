/*
 * Supplies the object storage bucket name, endpoint and source domain, reading each from
 * DataUtil's cache first and otherwise fetching the config from the server. A getter returns a
 * cached non-empty value at once. Otherwise it resolves the user id, returns an empty string when
 * there is no activity or no user, and calls loadOssConfig. loadOssConfig lets one request start
 * per 60 seconds and keeps its callback in a static field. requestOssConfig caches a successful
 * response before notifying callbacks, and each getter reads its value back from that cache.
 */
package app.request;

import android.app.Activity;
import android.content.Context;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;

import com.jaltavel.baselibrary.bean.OssRespond;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.callback.CallbackString;

import app.callback.RequestCallback2;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

public class OssConfigLoader {
    private static OssConfigLoader instance;
    /**
     * Static and shared: loadOssConfig stores the latest non-null callback here, and each reply
     * notifies it and then sets it to null.
     */
    private static RequestCallback2 callback;
    private static long lastRequestTime;
    /**
     * Static busy flag, set before each request and cleared by either reply or by the 60 second
     * expiry.
     */
    private static boolean requesting;

    private OssConfigLoader() {
    }

    public static OssConfigLoader getInstance() {
        if (instance == null) {
            synchronized (OssConfigLoader.class) {
                instance = new OssConfigLoader();
            }
        }
        return instance;
    }

    private boolean isRequestExpired() {
        // Example: a request at t=0 blocks new ones until t=60,000 ms unless a reply clears
        // requesting first.
        return System.currentTimeMillis() - lastRequestTime >= (60 * 1000);
    }

    private void showUploadError(Activity activity) {
        AppUtil.showToast("图片上传异常，请稍后重新再试！");
    }

    /**
     * Each early exit calls onBack once, with the cached name or an empty string.
     */
    public void getBucketName(Activity activity, long userId, CallbackString callback) {
        String bucketName = DataUtil.getBucketName(activity);
        if (!CommonUtils.isNullString(bucketName)) {
            callback.onBack(bucketName);
            return;
        }
        // A userId of 0 falls back to the logged-in id from CacheData; if that is also 0, the
        // error toast is shown and onBack gets an empty string.
        if (userId == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        // With no activity, onBack gets an empty string and no toast is shown.
        if (activity == null) {
            callback.onBack("");
            return;
        }
        if (userId == 0) {//如果没有登录
            showUploadError(activity);
            callback.onBack("");
            return;
        } else {
            loadOssConfig(activity, userId, new RequestCallback2() {
                @Override
                public void onFail(String msg, int code, int any) {
                    showUploadError(activity);
                    callback.onBack("");
                }

                @Override
                public void onSuccess(Object object, String msg, int code, int any) {
                    OssRespond respond = (OssRespond) object;
                    // requestOssConfig has already cached this response with its own context; here
                    // it is cached for this activity, and the name is read back from DataUtil
                    // rather than from respond.
                    DataUtil.cacheConfig(activity, respond);
                    callback.onBack(DataUtil.getBucketName(activity));
                }
            });
        }
    }

    public void getOssEndPoint(Activity activity, long userId, CallbackString callback) {
        String ossEndPoint = DataUtil.getOssEndPoint(activity);
        if (!CommonUtils.isNullString(ossEndPoint)) {
            callback.onBack(ossEndPoint);
            return;
        }
        if (userId == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        if (activity == null) {
            callback.onBack("");
            return;
        }
        if (userId == 0) {
            showUploadError(activity);
            callback.onBack("");
            return;
        } else {
            loadOssConfig(activity, userId, new RequestCallback2() {
                @Override
                public void onFail(String msg, int code, int any) {
                    showUploadError(activity);
                    callback.onBack("");
                }

                @Override
                public void onSuccess(Object object, String msg, int code, int any) {
                    OssRespond respond = (OssRespond) object;
                    DataUtil.cacheConfig(activity, respond);
                    callback.onBack(DataUtil.getOssEndPoint(activity));
                }
            });
        }
    }

    public void getSourceDomain(Activity activity, long userId, CallbackString callback) {
        String ossEndPoint = DataUtil.getSourceDomain(activity);
        if (!CommonUtils.isNullString(ossEndPoint)) {
            callback.onBack(ossEndPoint);
            return;
        }
        if (userId == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        if (activity == null) {
            callback.onBack("");
            return;
        }
        if (userId == 0) {
            showUploadError(activity);
            callback.onBack("");
        } else {
            loadOssConfig(activity, userId, new RequestCallback2() {
                @Override
                public void onFail(String msg, int code, int any) {
                    showUploadError(activity);
                    callback.onBack("");
                }

                @Override
                public void onSuccess(Object object, String msg, int code, int any) {
                    OssRespond respond = (OssRespond) object;
                    DataUtil.cacheConfig(activity, respond);
                    callback.onBack(DataUtil.getSourceDomain(activity));
                }
            });
        }
    }

    /**
     * A call made while busy only replaces the stored callback, which the in-flight reply then
     * notifies, since the reply reads the static field when it arrives.
     */
    public synchronized void loadOssConfig(Context context, long userId, RequestCallback2 callback) {
        // Locks on BannerCache.class, the same lock BannerCache.getInstance takes, in addition to
        // this instance's monitor.
        synchronized (BannerCache.class) {
            if (callback != null)
                this.callback = callback;
            // A reply resets requesting; this 60 second expiry also lets a new request start if no
            // reply arrives.
            if (isRequestExpired()) {
                requesting = false;
            }
            if (requesting) {
                AppLog.logDebug("首页数据banner正在加载");
                return;
            }
            // A null context is replaced by the application, so the reply has a context to cache
            // with.
            context = context == null ? ActivityStack.getApplication() : context;
            requesting = true;
            lastRequestTime = System.currentTimeMillis();
            // If a later call replaces the static callback before the reply, both that callback
            // and this resultCallback are notified.
            requestOssConfig(context, userId, callback);
        }
    }

    private void requestOssConfig(Context context, long userId, RequestCallback2 resultCallback) {
        FindPresenter presenter = new FindPresenter();
        presenter.loadOssInfo(new Test(userId),new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                requesting = false;
                // The shared callback and resultCallback may be the same object, so it is only
                // notified once.
                if (callback != null) {
                    callback.onFail(msg, code, any);
                }
                // resultCallback is skipped when it is the shared callback; otherwise null throws here.
                if (resultCallback != callback) {
                    resultCallback.onFail(msg, code, any);
                }
                // Once cleared, a later call that passes null leaves no shared callback to notify,
                // rather than reusing this one.
                callback = null;
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                super.onSuccess(object, msg, code, any);
                requesting = false;
                OssRespond respond = (OssRespond) object;
                // Caching happens before any callback runs, so the getters' callbacks can read
                // fresh values from DataUtil.
                DataUtil.cacheConfig(context, respond);
                if (callback != null) {
                    callback.onSuccess(object, msg, code, any);
                }
                if (resultCallback != callback) {
                    resultCallback.onSuccess(object, msg, code, any);
                }
                callback = null;
            }
        });
    }
}
