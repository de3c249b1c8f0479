/*
 * Loads one page of a user's dynamic entries, sending both userId and myId to the presenter, with
 * a single request in flight at a time. loadPersonaDynamic stores the latest non-null callback,
 * clears a busy flag older than ten seconds, then sets the flag and calls requestPersonaDynamic.
 * The reply clears the flag and forwards the result to the callback captured at send time; on
 * success it also keeps the response in userDynamicInfo.
 */
package app.request;

import app.util.AppLog;

import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import app.callback.RequestCallback2;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class PersonaDynamicLoader {
    private static PersonaDynamicLoader instance;

    private long lastRequestTime;
    /**
     * Static, so it is shared with every instance; the ten second expiry also resets it when no
     * reply comes back.
     */
    private static boolean requesting;
    private RequestCallback2 callback;
    private PersonaDynamicRespondList userDynamicInfo;

    private PersonaDynamicLoader() {
    }

    public static PersonaDynamicLoader getInstance() {
        if (instance == null) {
            synchronized (PersonaDynamicLoader.class) {
                instance = new PersonaDynamicLoader();
            }
        }
        return instance;
    }

    private boolean isRequestExpired() {
        return System.currentTimeMillis() - lastRequestTime >= (10 * 1000);
    }

    private void requestPersonaDynamic(PersonaDynamicRequest request) {
        // This request's own callback: a later call replaces the field before this reply arrives.
        final RequestCallback2 callback = this.callback;
        FindPresenter presenter = new FindPresenter();
        presenter.loadDynamicListPage(request, new ResultCallbackAdapter() {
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
                AppLog.logDebug("用户动态信息:" + object.toString());
                requesting = false;
                if (callback != null) {
                    callback.onSuccess(object, msg, code, any);
                }
                // Stored after the caller's onSuccess returns; a payload of another type throws
                // ClassCastException here, after the caller has already been notified.
                userDynamicInfo = (PersonaDynamicRespondList) object;
            }
        });
    }

    public synchronized void loadPersonaDynamic(long userId, long myId, int page, RequestCallback2 callback) {
        synchronized (PersonaDynamicLoader.class) {
            // A null callback keeps whichever callback an earlier call stored, and the new request
            // reports to it.
            if (callback != null)
                this.callback = callback;
            if (isRequestExpired()) {
                requesting = false;
            }
            // While busy, a new page request is dropped; its callback is stored but never called,
            // as the earlier request keeps its own.
            if (requesting) {
                AppLog.logDebug("正在加载在线用户,请稍后");
                return;
            }
            requesting = true;
            lastRequestTime = System.currentTimeMillis();
            PersonaDynamicRequest request = new PersonaDynamicRequest(userId, myId, page);
            requestPersonaDynamic(request);
        }
    }

}
