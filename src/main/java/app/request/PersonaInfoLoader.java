/*
 * Fetches a user's home page info through a FindPresenter and passes the reply to the caller's
 * callback, always with 0 as the fourth argument. Unlike the other loaders, it is not a singleton
 * and takes the callback per call instead of storing it in a field.
 */
package app.request;

import app.util.AppLog;

import com.jaltavel.baselibrary.bean.PersonaRequest;

import app.callback.RequestCallback2;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class PersonaInfoLoader {

    private long lastRequestTime;
    private static boolean requesting;

    private boolean isRequestExpired() {
        return System.currentTimeMillis() - lastRequestTime >= (10 * 1000);
    }

    private void requestPersonaInfo(long userId, long id, RequestCallback2 callback) {
        FindPresenter presenter = new FindPresenter();
        presenter.loadPersonalHome(new PersonaRequest(userId, id), new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                requesting = false;
                if (callback != null) {
                    callback.onFail(msg, code, 0);
                }
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                super.onSuccess(object, msg, code, any);
                requesting = false;
                if (callback != null) {
                    callback.onSuccess(object, msg, code, 0);
                }
            }
        });
    }

    public synchronized void loadPersonaInfo(long userId, long id, RequestCallback2 callback) {
        // Locks on LocationReporter.class as well as this instance's monitor, so calls on
        // different instances still run one at a time.
        synchronized (LocationReporter.class) {
            // Non-positive ids return without calling the callback at all.
            if (userId <= 0 || id <= 0) {
                return;
            }
            if (isRequestExpired()) {
                requesting = false;
            }
            if (requesting) {
                AppLog.logDebug("正在获取个人主页信息");
                return;
            }
            // The timestamp feeds isRequestExpired, which clears requesting ten seconds after the
            // last request.
            lastRequestTime = System.currentTimeMillis();
            requestPersonaInfo(userId, id, callback);
        }
    }

}
