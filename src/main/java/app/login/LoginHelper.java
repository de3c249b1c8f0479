/*
 * Sends login requests through a new LoginPresenter and reacts to the server result. Both public
 * paths start by handing the activity to a new LoginPageManager, which builds the LoginRequest and
 * returns it through a callback. On the startLogin path the request goes to doLogin. A success
 * there marks the cached session as logged in, with login type 2 and the account taken from the
 * cached login app id. On the requestLogin path the request goes to login, which wraps the call in
 * a loading dialog and passes every result on to the caller's callback. Both paths show the server
 * message as a toast on failure.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.callback.LoginCallback;
import app.callback.LoginRequestCallback;
import app.loading.LoadingManager;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.bean.LoginRequest;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.utils.AppUtil;

/**
 * startLogin runs a login request and finishes the calling activity whether it succeeds or fails.
 * requestLogin wraps the login page request and adds loading, caching and page finish on the result.
 */
public class LoginHelper {

    /**
     * A null activity is skipped. An exception from finish is only printed, so a callback can call
     * this even on a page that is already closing.
     */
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

    /**
     * This path shows no loading dialog and has no caller callback. Its only effects are a toast
     * or cached state, then closing the page.
     */
    private void loginWithRequest(Activity activity, LoginRequest loginRequest) {
        LoginPresenter loginPresenter = new LoginPresenter();
        loginPresenter.login(activity,
                loginRequest,
                0,
                new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int any) {
                        super.onFail(msg, code, any);
                        ToastUtils2.showMessage(msg);
                        finishActivity(activity);
                    }

                    @Override
                    public void onSuccess(Object result, String msg, int code, int any) {
                        super.onSuccess(result, msg, code, any);
                        CacheData cacheData = CacheData.INSTANCE;
                        // The values 1 and 2 are stored in CacheData as given. The account comes
                        // from the cached login app id, not from the request.
                        cacheData.setLoginstate(1);// 1登录
                        cacheData.setLoginType(2);
                        cacheData.setAccount(cacheData.getLoginAppId());
                        // Logs the same tracking event name whichever login way was chosen in
                        // startLogin.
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
        // The page manager calls this back with the finished request, so doLogin runs only once it
        // exists.
        LoginCallback callback = request -> doLogin(activity, request);
        LoginPageManager loginPageManager = new LoginPageManager(activity);
        // The empty string goes in the same argument position that requestLogin below also fills
        // with an empty string.
        loginPageManager.requestLogin(activity,
                loginWay,
                phoneNum,
                inviteCode,
                inviteUid,
                "",
                callback);
    }

    // 发起登录请求
    private void onLoginRequest(
            FragmentActivity context,
            ResultCallbackAdapter callback,
            LoginRequest request
    ) {
        login(context, request, callback);
    }

    // 登录
    private void login(
            Activity context,
            LoginRequest request,
            ResultCallbackAdapter callback
    ) {
        // 登录请求
        LoginPresenter loginPresenter = new LoginPresenter();

        // Shown before the request and dismissed in both result handlers, so every result path
        // closes it.
        LoadingManager.getInstance().show(context);
        loginPresenter.login(
                context,
                request,
                0,
                new ResultCallbackAdapter() {

                    @Override
                    public void onFail(String msg, int code, int any) {
                        super.onFail(msg, code, any);
                        // The caller hears about the failure before the loading dialog closes and
                        // before the toast appears.
                        callback.onFail(msg, code, any);
                        // 去掉加载
                        LoadingManager.getInstance().dismiss();
                        AppLog.logPrint("sj--登录错：" + msg + "_" + code);
                        // 提示消息
                        ToastUtils2.showMessage(msg);
                    }

                    // 登录成功
                    @Override
                    public void onSuccess(Object object, String msg, int code, int any) {
                        super.onSuccess(object, msg, code, any);

                        AppLog.logPrint("sj--登录成：" + code);

                        // The caller's success handler runs before the loading dialog closes and
                        // before any account caching, so it sees the cached values from before
                        // this login.
                        callback.onSuccess(object, msg, code, any);
                        // 去掉加载
                        LoadingManager.getInstance().dismiss();

                        // An empty or null account skips caching, so earlier saved values stay as
                        // they were.
                        if (!TextUtils.isEmpty(request.getAccount()) && request.getAccount() != null) {
                            // 缓存手机号
                            CacheData.INSTANCE.setLogin_phone(request.getAccount());
                            // The same request account is written into three cached fields.
                            CacheData.INSTANCE.setAccount(request.getAccount());
                            CacheData.INSTANCE.setUserPhoneNumber(request.getAccount());
                        }

                        // 登录手机号成功
                        AppUtil.trackEvent(context, "click_PhoneBT_inLoginPage");

                        // Finishing comes last, after the caller callback, caching and tracking
                        // have all run. An exception from finish is only printed.
                        try {
                            // 关闭登录页面
                            if (context != null) {
                                context.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    // 手机号登录点击
    public void requestLogin(
            FragmentActivity context,
            int type,
            String phone,
            String phoneCode,
            Long uid,
            ResultCallbackAdapter callback
    ) {
        // Holds this helper so the request callback can reach the private onLoginRequest.
        LoginHelper helper = this;
        // 发起登录请求
        LoginRequestCallback loginRequestCallback = request -> helper.onLoginRequest(context, callback, request);
        // 请求登录
        LoginPageManager loginPageManager = new LoginPageManager(context);
        loginPageManager.requestLogin(
                context,
                type,
                phone,
                phoneCode,
                uid,
                "",
                loginRequestCallback
        );
    }

}
