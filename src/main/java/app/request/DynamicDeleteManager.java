/*
 * Sends a delete request for one dynamic entry through a new FindPresenter, with one request in
 * flight at a time. deleteDynamic stores the caller's callback and clears a busy flag older than
 * ten seconds. It then either drops the call or sets the flag, stamps the time and hands a built
 * request to requestDelete. The presenter's reply clears the flag and forwards the result to the
 * callback captured when that request started.
 */
package app.request;

import app.util.AppLog;

import com.jaltavel.baselibrary.bean.DynamicDeleteRequest;

import app.callback.RequestCallback2;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class DynamicDeleteManager {
    private static DynamicDeleteManager instance;
    private long lastRequestTime;
    /**
     * Static, so it is shared by every instance; it is set by deleteDynamic and cleared by either
     * reply or by the ten second expiry.
     */
    private static boolean requesting;
    private RequestCallback2 callback;

    private DynamicDeleteManager() {
    }

    public static DynamicDeleteManager getInstance() {
        if (instance == null) {
            synchronized (DynamicDeleteManager.class) {
                instance = new DynamicDeleteManager();
            }
        }
        return instance;
    }

    private boolean isRequestExpired() {
        // True once 10,000 ms have passed since the last started request; with lastRequestTime
        // still 0, the first call always counts as expired.
        return System.currentTimeMillis() - lastRequestTime >= (10 * 1000);
    }

    private void requestDelete(DynamicDeleteRequest request) {
        // This request's own callback: a later call replaces the field before this reply arrives.
        final RequestCallback2 callback = this.callback;
        FindPresenter presenter = new FindPresenter();
        presenter.deleteDynamic(request, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                requesting = false;
                if (callback != null) {
                    callback.onFail(msg, code, any);
                }
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                super.onSuccess(object, msg, code, any);
                requesting = false;
                if (callback != null) {
                    callback.onSuccess(object, msg, code, any);
                }
            }
        });
    }

    public synchronized void deleteDynamic(long dynamicId, String userId, RequestCallback2 callback) {
        synchronized (DynamicDeleteManager.class) {
            // A null callback keeps the one stored by an earlier call, so the new request reports
            // to that earlier caller.
            if (callback != null)
                this.callback = callback;
            if (isRequestExpired()) {
                requesting = false;
            }
            // A call made while busy is dropped; its callback is stored but never called, as the
            // earlier request keeps its own.
            if (requesting) {
                AppLog.logDebug("正在删除动态,请稍后");
                return;
            }
            requesting = true;
            lastRequestTime = System.currentTimeMillis();
            DynamicDeleteRequest request = new DynamicDeleteRequest(dynamicId, userId);
            requestDelete(request);
        }
    }

}
