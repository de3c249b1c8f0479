/*
 * Receives WeChat SDK callbacks for login or authorization. onCreate and onNewIntent hand the
 * intent to WeChatApi.handleIntent with this activity as handler, which leads to onReq or onResp.
 * onResp checks the response, stores the code in CacheData and either logs in through LoginHelper
 * (wxlogin 0) or binds WeChat to the current user. A timer started in onCreate shows a timeout
 * toast and finishes the activity; onDestroy disposes it and dismisses the loading dialog.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.WeChatApi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.dynamic.event.ChannelConfig;
import app.filter.RxHelper;
import app.login.LoginHelper;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ToastUtils2;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.disposables.Disposable;

import app.loading.LoadingManager;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class WxLoginBaseActivity extends MyBaseActivity implements IWXAPIEventHandler {

    private final String TAG = "WxBaseActivity_";
    /**
     * 定时任务
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onCreate");
        WeChatApi.handleIntent(this, getIntent(), this);
        //超时
        disposable = RxHelper.INSTANCE.scheduleDelayed(15 * 1000, () -> {
            ToastUtils2.showMessage("微信登录超时");
            finish();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingManager.getInstance().dismiss();
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onDestroy");
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onNewIntent");
        // Replaces the stored intent so that later getIntent calls see the newest WeChat callback.
        setIntent(intent);
        WeChatApi.handleIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onResp");
        if (baseResp == null) {
            ToastUtils2.showMessage("登录异常：BaseResp null");
            finish();
            return;
        }
        int type = baseResp.getType();
        // Only SendAuth responses go on. This check is what makes the SendAuth.Resp cast below
        // valid; other types just finish.
        if (type != ConstantsAPI.COMMAND_SENDAUTH) {
            Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信登录失败type:" + type);
            finish();
            return;
        }
        int errCode = baseResp.errCode;
        // Any result other than ERR_OK, such as a cancelled or denied login, finishes without a
        // toast.
        if (errCode != BaseResp.ErrCode.ERR_OK) {
            Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信登录失败errCode:" + errCode);
            finish();
            return;
        }
        String code = ((SendAuth.Resp) baseResp).code;
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.showMessage("登录异常：code empty");
            finish();
            return;
        }
        // The code is stored as the login app id; updateLoginData later reads it back as the
        // account.
        CacheData.INSTANCE.setLoginAppId(code);
        int wxlogin = CacheData.INSTANCE.getWxlogin();
        // wxlogin 0 runs a fresh login; any other value binds WeChat to the user from getMUserId.
        if (wxlogin == 0) {
            startLogin(code);
        } else {
            startAuthor(code);
        }
    }

    private void startAuthor(String code) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权");
        // Both outcomes finish the activity; only success posts a ChannelConfig event on the
        // default EventBus.
        ApiRequests.requestWechatAuth(this, CacheData.INSTANCE.getMUserId(), code, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权失败");
                finish();
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权成功");
                EventBus.getDefault().post(new ChannelConfig());
                Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_授权成功");
                finish();
            }
        });
    }

    private void startLogin(String code) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信登录");
        // This path does not call finish itself.
        new LoginHelper().startLogin(this, 2, code, "", 0L);
    }

    /**
     * Marks the login as state 1 with type 2, uses the stored WeChat code as the account, tracks
     * the click event and closes.
     */
    private void updateLoginData() {
        CacheData.INSTANCE.setLoginstate(1);
        CacheData.INSTANCE.setLoginType(2);
        CacheData.INSTANCE.setAccount(CacheData.INSTANCE.getLoginAppId());
        AppUtil.trackEvent(this, "click_WechatBT_inLoginPage");
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onResume");
    }
}
