/*
 * Singleton that fetches the current user's profile and copies it into shared config and cache
 * holders. updateHomeConfig starts a new thread that calls requestMyProfile. On a UserInfo result,
 * the profile is kept in info and AppConfig3.currentUser, many AppConfig and CacheData fields are
 * filled from it, the caller's callback and then initShowUnRead run on the main handler, and a
 * UserInfoUpdate event is posted. initShowUnRead reports the task-reward flag to whatever
 * showUnReadCallback is registered, and recycle clears both of them.
 */
package zyxd.ycm.live.utils;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.AppConfig3;
import app.util.AppLog;

import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.UserInfoUpdate;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.utils.http.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;

/**
 * 初始化我的资料
 */
public class MyUserInfoInit {
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 0;
    private static final String TAG = "MyUserInfoInit_";
    private static MyUserInfoInit ourInstance;
    /**
     * Latest fetched profile; null until the first success and again after recycle.
     */
    private UserInfo info;
    /**
     * Receives the task-reward flag from initShowUnRead; it is not called until it is set.
     */
    private CallbackBoolean showUnReadCallback;

    private MyUserInfoInit() {
    }

    public static MyUserInfoInit getInstance() {
        if (ourInstance == null) {
            synchronized (MyUserInfoInit.class) {
                ourInstance = new MyUserInfoInit();
            }
        }
        return ourInstance;
    }

    /**
     * Failures are re-posted to the main handler, so the callback always runs on the main thread,
     * whichever thread delivers the result.
     */
    private void startInitHomeConfig(RequestCallback callback) {
        ApiRequests.requestMyProfile(null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String errorMsg, int errorCode, int requestCode) {
                super.onFail(errorMsg, errorCode, requestCode);
                if (callback != null) {
                    ActivityStack.mainHandler.post(() -> callback.onFail(errorMsg, errorCode, requestCode));
                }
            }

            @Override
            public void onSuccess(Object obj, String desc, int code, int requestCode) {
                super.onSuccess(obj, desc, code, requestCode);
                // A null or non-UserInfo result changes nothing and never invokes the callback, so
                // the caller gets neither success nor failure.
                if (obj == null) {
                    return;
                }
                if (obj instanceof UserInfo) {
                    info = (UserInfo) obj;
                    AppConfig3.currentUser = info;
                    AppConfig.syncHelloMsg = info.isSyncHelloMsg();
                    // Each chained assignment gives both fields the same profile value, here and
                    // in the similar lines below.
                    AppConfig.authHello = AppConfig.sayHelloAuth = info.getAuthHello();
                    AppConfig.showLocation = AppConfig.locationSwitch = info.getShowLocation();
                    AppConfig.showIpLocation = AppConfig.ipLocation = info.getShowIpLocation();
                    AppConfig.hideLev = AppConfig.hideLevelSwitch = info.getHideLev();
                    AppConfig.superWomanSwitch = info.getSuperWomanSwitch();
                    AppConfig.superUser = info.isSuperUser();
                    AppConfig.b1 = info.getB1();
                    AppConfig.wechatInOff = AppConfig.configToggle = info.getWechatInOff();
                    // A null phone number or WeChat id is cached as an empty string, so the cache
                    // never holds null for these.
                    if (info.getPhoneNum() == null) {
                        CacheData.INSTANCE.setSetPhoneNumber("");
                    } else {
                        CacheData.INSTANCE.setSetPhoneNumber(info.getPhoneNum());
                    }
                    if (info.getWechatId() == null) {
                        CacheData.INSTANCE.setSetWeChatId("");
                    } else {
                        CacheData.INSTANCE.setSetWeChatId(info.getWechatId());
                    }
                    CacheData.INSTANCE.setMSex(info.getB());
                    CacheData.INSTANCE.setMsgAuth(info.getMsgAuth());
                    CacheData.INSTANCE.setMAvatar(info.getL());
                    CacheData.INSTANCE.setVip(info.isVip());
                    CacheData.INSTANCE.setVipExpirationTime(info.getVipTimestamp());
                    CacheData.INSTANCE.setSVip(info.isSvip());
                    CacheData.INSTANCE.setSvipExpirationTime(info.getSVipTimestamp());

                    AppLog.logDebug(TAG + "勿扰模式入口开关--" + info.getQuietModel() + "--是否客户端混流：" + info.getMixedFlow());
                    AppConfig3.INSTANCE.setSvipDisturbSwitch(info.getQuietModel());
                    AppConfig3.INSTANCE.setMixVideo(info.getMixedFlow());
                    AppConfig2.INSTANCE.setYoungSetting(info.isTeenModel());
                    CacheData.INSTANCE.setUserCharmLevel(info.getCharmLev());
                    // Video time is cached only when the sex is 0. Because the sex is set just
                    // above, the check uses this profile's value.
                    if (CacheData.INSTANCE.getMSex() == 0) {
                        CacheData.INSTANCE.setVideoTime(info.getLimitSecond());
                    }
                    // initShowUnRead runs inside the same posted task, right after the caller's
                    // success. With a null callback, the unread state is not refreshed by this
                    // fetch.
                    if (callback != null) {
                        ActivityStack.mainHandler.post(() -> {
                            callback.onSuccess(obj, desc, code, requestCode);
                            initShowUnRead();
                        });
                    }
                    // Posted whether or not a callback was given, and directly rather than through
                    // mainHandler.
                    EventBus.getDefault().post(new UserInfoUpdate());
                }
            }
        });
    }

    public UserInfo getInfo() {
        return info;
    }

    /**
     * Does nothing until a profile has loaded; otherwise it forwards info.isHaveTaskReward() to
     * the registered callback.
     */
    public void initShowUnRead() {
        if (info == null) {
            return;
        }
        boolean b = info.isHaveTaskReward();
        AppLog.logFlow(TAG + "任务未完成：" + b);
        if (showUnReadCallback != null) {
            showUnReadCallback.onBack(b);
        }
    }

    /**
     * Clears only this object's state; values already copied into AppConfig, AppConfig2,
     * AppConfig3 and CacheData stay as they are.
     */
    public void recycle() {
        info = null;
        showUnReadCallback = null;
    }

    public void setShowUnReadCallback(CallbackBoolean showUnReadCallback) {
        this.showUnReadCallback = showUnReadCallback;
    }

    /**
     * Each call starts its own thread and request, and a later success overwrites info and the
     * shared config from an earlier one.
     */
    public void updateHomeConfig(RequestCallback callback) {
        new Thread(() -> startInitHomeConfig(callback)).start();
    }

}
