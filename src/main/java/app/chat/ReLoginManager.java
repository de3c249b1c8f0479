/*
 * Runs a repeat login. reLogin sends the LoginRequest through ApiRequests.login and, on success,
 * re-runs AppInit before branching on the review-account flag. When the flag is set, it records
 * second-login state, saves the returned server API, resets RetrofitHelper and repeats the login
 * through LoginPresenter with the same request, type and callback. Otherwise it saves the returned
 * login info and reports success directly.
 */
package app.chat;

import android.app.Activity;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppConfig2;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.LoginResponse;

import app.loading.LoadingManager;

import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.utils.AppInit;

public class ReLoginManager {

    private static ReLoginManager instance;

    private ReLoginManager() {
    }

    /**
     * Creates the instance on the first call when the field is still null.
     */
    public static ReLoginManager getInstance() {
        if (instance == null) {
            synchronized (ReLoginManager.class) {
                instance = new ReLoginManager();
            }
        }
        return instance;
    }

    public void reLogin(Activity activity, LoginRequest request, int type, ResultCallbackAdapter callback) {
        ApiRequests.login(request, new ResultCallbackAdapter() {
            @Override
            public void onFail(String result, int requestId, int errorCode) {
                // Failure always dismisses the loading indicator and toasts the server message
                // before forwarding to the optional callback.
                super.onFail(result, requestId, errorCode);
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showMessage(result);
                if (callback != null) {
                    callback.onFail(result, requestId, errorCode);
                }
            }

            @Override
            public void onSuccess(Object response, String result, int requestId, int errorCode) {
                super.onSuccess(response, result, requestId, errorCode);
                // The cast assumes login delivers a LoginResponse on success.
                LoginResponse loginResponse = (LoginResponse) response;
                AppLog.logFlow("重登录返回 ReLogin：" + loginResponse.toString());

                AppInit.getInstance().init();

                // A true getReviewAccount sends the flow through a second request; the server API
                // is saved before RetrofitHelper.reset and the new LoginPresenter call.
                if (loginResponse.getReviewAccount()) {

                    //需要重新登录
                    AppConfig2.INSTANCE.setNeedSecondLoginState(1);
                    AppLog.logFlow("重登录返回 ReLogin true：重新登录");
                    CommonUtils.saveCheckIos(1);
                    CommonUtils.saveHuaweiBaseUrl(activity, loginResponse.getServerAPI());

                    //重新登录
                    AppConfig2.INSTANCE.setSecondLogin(true);
                    //重新创建接口实例
                    RetrofitHelper.INSTANCE.reset();
                    // The caller's callback goes to the second request, so it hears that result
                    // rather than this response.
                    new LoginPresenter().requestLogin(activity, request, type, callback);

                } else {

                    //不需要,直接使用当前返回的信息登录
                    AppConfig2.INSTANCE.setNeedSecondLoginState(0);
                    AppLog.logFlow("重登录返回 ReLogin false：直接登录");
                    //保存数据
                    new LoginPresenter().saveLoginInfo(loginResponse, activity, type);
                    if (callback != null) {
                        // Success is forwarded with errorCode forced to 0, whatever this response
                        // carried.
                        callback.onSuccess(loginResponse, result, requestId, 0);
                    }
                }
            }
        });
    }
}
