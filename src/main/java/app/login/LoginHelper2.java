package app.login;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.util.AppLog;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.bean.LoginRequest;

import app.loading.LoadingManager;

import app.request.ResultCallbackAdapter;

import app.callback.LoginRequestCallback;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Wraps the login page request and adds loading, caching and page finish on the result.
 */
public class LoginHelper2 {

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

        // Loading is shown before the request and dismissed in both outcomes.
        LoadingManager.getInstance().show(context);
        loginPresenter.login(
                context,
                request,
                0,
                new ResultCallbackAdapter() {

                    @Override
                    public void onFail(String s, int i, int baseValue) {
                        super.onFail(s, i, baseValue);
                        // The caller is told of the failure before the loading is dismissed and
                        // the message is shown.
                        callback.onFail(s, i, baseValue);
                        // 去掉加载
                        LoadingManager.getInstance().dismiss();
                        AppLog.logPrint("sj--登录错：" + s + "_" + i);
                        // 提示消息
                        ToastUtils2.showMessage(s);
                    }

                    // 登录成功
                    @Override
                    public void onSuccess(Object o, String s, int i, int baseValue) {
                        super.onSuccess(o, s, i, baseValue);

                        AppLog.logPrint("sj--登录成：" + i);

                        callback.onSuccess(o, s, i, baseValue);
                        // 去掉加载
                        LoadingManager.getInstance().dismiss();

                        // An empty or null C skips caching, so earlier saved values stay as they
                        // were.
                        if (!TextUtils.isEmpty(request.getC()) && request.getC() != null) {
                            // 缓存手机号
                            CacheData.INSTANCE.setLogin_phone(request.getC());
                            CacheData.INSTANCE.setAccount(request.getC());
                            CacheData.INSTANCE.setUserPhoneNumber(request.getC());
                        }

                        // 登录手机号成功
                        AppUtil.trackEvent(context, "click_PhoneBT_inLoginPage");

                        // The login activity is finished only after success; failures keep it open
                        // for another try.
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
        // LoginPageManager builds the request and hands it back through the callback, which then
        // runs the actual login.
        LoginHelper2 helper = this;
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
