package app.login;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.callback.LoginCallback;
import app.request.ResultCallbackAdapter;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.bean.LoginRequest;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Runs a login request and finishes the calling activity whether it succeeds or fails.
 */
public class LoginHelper {

    private void finishActivity(Activity activity) {
        if (activity != null) {
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doLogin(FragmentActivity activity, LoginRequest loginRequest) {
        loginWithRequest(activity, loginRequest);
    }

    private void loginWithRequest(Activity activity, LoginRequest loginRequest) {
        LoginPresenter loginPresenter = new LoginPresenter();
        // Both callbacks finish the activity, so the login page never stays open after a result.
        loginPresenter.login(activity,
                loginRequest,
                0,
                new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String errorMsg, int code, int tag) {
                        super.onFail(errorMsg, code, tag);
                        ToastUtils2.showMessage(errorMsg);
                        finishActivity(activity);
                    }

                    @Override
                    public void onSuccess(Object result, String msg, int code, int tag) {
                        super.onSuccess(result, msg, code, tag);
                        CacheData cacheData = CacheData.INSTANCE;
                        // Login state 1 marks the user as logged in, and the account is copied
                        // from the stored login app id.
                        cacheData.setLoginstate(1);// 1登录
                        cacheData.setLoginType(2);
                        cacheData.setAccount(cacheData.getLoginAppId());
                        AppUtil.trackEvent(activity, "click_WechatBT_inLoginPage");
                        finishActivity(activity);
                    }
                });
    }


    public void startLogin(FragmentActivity activity,
                           int loginWay,
                           String phoneNum,
                           String inviteCode,
                           Long inviteUid
    ) {
        // LoginPageManager builds the request, and this callback passes it on to the presenter.
        LoginCallback callback = request -> doLogin(activity, request);
        LoginPageManager loginPageManager = new LoginPageManager(activity);
        loginPageManager.requestLogin(activity,
                loginWay,
                phoneNum,
                inviteCode,
                inviteUid,
                "",
                callback);
    }
}
