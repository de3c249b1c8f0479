/*
 * Wraps one static WeChat Open SDK IWXAPI that the first caller's context creates on demand.
 * register builds the API from the application context, registers the app with it, and installs a
 * broadcast receiver that registers the app again whenever the refresh action arrives. Each public
 * method calls register when the API is missing, then forwards to it, catching and printing
 * exceptions. Login also records analytics and a login-by-WeChat flag before sending the
 * authorization request.
 */
package app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.AppConfig2;
import app.util.Analytics;
import app.util.CommonUtils;
import app.util.AppLog;

import app.tracking.AnalyticsEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class WeChatApi {

    private static IWXAPI api;
    private static BroadcastReceiver receiver;

    /**
     * handleIntent hands a callback Intent to the SDK, which routes the result to the given
     * handler.
     */
    public static void handleIntent(Context context, Intent intent, IWXAPIEventHandler handler) {
        if (api == null) {
            register(context);
        }
        try {
            api.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void register(Context context) {
        if(context==null){
            return ;
        }
        try {
            Context appContext = context.getApplicationContext();
            if(appContext==null){
                return;
            }
            // Unregistering any earlier receiver first means repeated register calls leave exactly
            // one receiver installed.
            if (receiver != null) {
                AppLog.logFlow("注销全局广播");
                appContext.unregisterReceiver(receiver);
                receiver = null;
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        AppLog.logFlow("注册全局广播2");
                        // 将该app注册到微信
                        api.registerApp(ChannelConfig2.getTestMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // 将该app注册到微信
            api = WXAPIFactory.createWXAPI(appContext, ChannelConfig2.getTestMessage(), true);
            api.registerApp(ChannelConfig2.getTestMessage());

            // 接收微信的消息
            IntentFilter intentFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            AppLog.logFlow("注册全局广播1");
            // Registered on the application context, matching the unregister call above.
            appContext.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static boolean isInstalled(Context context) {
        if (api == null) {
            register(context);
        }
        return api.isWXAppInstalled();
    }

    public static void sendLogin(Context context) {
        if (api == null) {
            register(context);
        }
        // Nothing is sent unless CommonUtils.isEnterAllowed(3000) returns true.
        if (CommonUtils.isEnterAllowed(3000)) {
            // 登录页-微信登录按钮
            try {
                Analytics.trackEvent(AnalyticsEvent.Click_Wechat_RegisterBT_InLoginPage);
                // The flag is set before the request goes out, so it is already true when the
                // authorization result comes back.
                AppConfig2.INSTANCE.setLoginByWeChat(true);
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks for permission to read the user's profile; the
                // state string comes back unchanged with the result.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends the prepared PayReq as is; the caller must fill in every payment field.
     */
    public static void sendPay(Context context, PayReq req) {
        if (api == null) {
            register(context);
        }

        try {
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic path for any other request type, with the same lazy registration and exception
     * handling as sendPay.
     */
    public static void sendRequest(Context context, BaseReq req) {
        if (api == null) {
            register(context);
        }
        try {
            api.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
