/*
 * Wraps two analytics SDKs: Tracking, which is started on a background thread and reports device
 * identifiers, and UMConfigure, which fetches an OAID asynchronously. init drops calls that come
 * within 3 seconds of the last accepted one, and startInit saves the keys in UserInfo2. startInit
 * sets isInit only after a delay of 2.5 s or a channel-dependent delay, and it also caches the
 * SDK's OAID for the next start. Until then every identifier getter returns an empty string. The
 * login, payment and register methods re-run init from the saved keys and post their SDK call 5 s
 * later on the main handler.
 */
package com.jaltavel.baselibrary.track;

import android.text.TextUtils;
import android.util.Log;

import app.util.ActivityStack;
import app.util.AppConfig3;
import app.util.AppConfig4;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.UserInfo2;

import com.blankj.utilcode.util.Utils;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.callback.CallbackString;

import java.util.Arrays;
import java.util.List;

public class TrackAgent {
    /**
     * Set to true only inside the delayed task that startInit posts; the getters return "" while
     * it is false.
     */
    private static boolean isInit;

    /**
     * Placeholder strings that isEmpty treats as empty, in addition to null and "".
     */
    private static final List<String> emptyList = Arrays.asList(new String[]{"null", "NULL", "unknown", "UNKNOWN", "unKnow"});

    /**
     * Time of the last accepted init call, where 0 means none yet; init compares against it to
     * drop repeated calls.
     */
    private static long lastInitTime;

    public static String getAndroidId() {
        String uniId = "";
        if (!isInit) {
            return uniId;
        }
        // Only the exact lowercase "unknown" is rejected here, not the other entries of emptyList.
        if (Tracking.getAppId() != null && !Tracking.getAppId().equals("unknown")) {
            uniId = Tracking.getAppId();
            AppLog.logDebug("统计的用户设备 AppId:" + uniId);
        }
        return uniId;
    }

    public static String getDeviceId() {
        String uniId = "";
        if (!isInit) {
            return uniId;
        }
        // Fallback order is OAID, then AppId, then Imei2; the first that is not null and not
        // "unknown" wins, otherwise "" is returned.
        if (Tracking.getOaid(Utils.getApp()) != null && !Tracking.getOaid(Utils.getApp()).equals("unknown")) {
            uniId = Tracking.getOaid(Utils.getApp());
            AppLog.logDebug("统计的用户设备 DeviceId:" + uniId);

        } else if (Tracking.getAppId() != null && !Tracking.getAppId().equals("unknown")) {
            uniId = Tracking.getAppId();
            AppLog.logDebug("统计的用户设备 AppId:" + uniId);
        } else if (Tracking.getImei2() != null && !Tracking.getImei2().equals("unknown")) {
            uniId = Tracking.getImei2();
            AppLog.logDebug("统计的用户设备 Imei2:" + uniId);
        }
        AppLog.logDebug("统计的用户设备 ID:" + uniId);
        return uniId;
    }

    /**
     * Returns the raw OAID without filtering, so the result can be null or "unknown" once isInit
     * is set.
     */
    public static String getId() {
        if (!isInit) {
            return "";
        }

        String unionId = Tracking.getOaid(Utils.getApp());
        AppLog.logPrint("Tracking 热云getId:" + unionId);
        AppLog.logPrint("我的马甲 Track2：" + unionId);
        return unionId;

    }

    public static String getImei() {
        String uniId = "";
        if (!isInit) {
            return uniId;
        }
        // Same order as getDeviceId but without the AppId step.
        if (Tracking.getOaid(Utils.getApp()) != null && !Tracking.getOaid(Utils.getApp()).equals("unknown")) {
            uniId = Tracking.getOaid(Utils.getApp());
            AppLog.logDebug("统计的用户设备 DeviceId:" + uniId);
        } else if (Tracking.getImei2() != null && !Tracking.getImei2().equals("unknown")) {
            uniId = Tracking.getImei2();
            AppLog.logDebug("统计的用户设备 Imei2:" + uniId);
        }
        return uniId;
    }

    public static void getOaidByUm(CallbackString backString) {
        String oaid = AppConfig3.INSTANCE.getOaidByUmData();

        // A usable cached value answers at once; if backString is null, the code falls through and
        // fetches and caches a fresh value instead.
        if (!isEmpty(oaid) && backString != null) {
            backString.onBack(oaid);
            return;
        }
        //如果友盟没有初始化
        try {
            Log.d("ZyDomestic_", "ZyDomestic_初始化友盟");
            // A freshly initialised SDK gets 5 s before the query; if an exception is thrown here,
            // the callback is never called.
            if (!UMConfigure.isInit) {
                initUm();
                //延迟5s
                ActivityStack.mainHandler.postDelayed(() -> {
                    AppLog.logFlow("我的马甲友盟开始获取");
                    getOaidByUmStart(backString);
                }, 5000);
                return;
            }
            getOaidByUmStart(backString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void getOaidByUmStart(CallbackString backString) {
        try {
            UMConfigure.getOaid(AppContextHolder.Companion.getContextRef(), (v) -> {
                AppLog.logFlow("我的马甲友盟开始获取:" + v);
                // On Huawei brand devices only values that pass isValidUuid are cached, and
                // elsewhere any value isEmpty accepts; the callback still receives v either way.
                if (AppConfig4.isHuaweiBrand()) {
                    if (CommonUtils.isValidUuid(v)) {
                        AppConfig3.INSTANCE.setOaidByUmData(v);
                    }
                } else {
                    if (!isEmpty(v))
                        AppConfig3.INSTANCE.setOaidByUmData(v);
                }

                if (backString != null) {
                    backString.onBack(v);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void init(String appKey, String uploadChannel) {
        // Example: calls at t=0 and t=2000 ms mean the second is dropped; a call at t=3500 ms is
        // accepted and becomes the new reference time.
        if (lastInitTime == 0) {
            lastInitTime = System.currentTimeMillis();
        } else {
            long c = System.currentTimeMillis() - lastInitTime;
            if (c >= 3000) {
                lastInitTime = System.currentTimeMillis();
            } else {
                AppLog.logPrint("开始初始化，热云,已经初始化");
                return;
            }
        }
        if (lastInitTime == 0) {
            lastInitTime = System.currentTimeMillis();
        }
        // SDK start-up runs off the calling thread, so init returns before isInit changes.
        Thread thread = new Thread(() -> {
            AppLog.logPrint("开始初始化，热云");
            startInit(appKey, uploadChannel);
        });
        thread.start();

    }

    private static void initReYun() {
        UserInfo2 userInfo2 = UserInfo2.INSTANCE;
        // Reuses the keys that startInit saved, so the event methods need no keys of their own.
        init(userInfo2.getReRunKey(), userInfo2.getChannelKey());
    }

    public static void initUm() {
        try {
            /**
             * 设置组件化的Log开关
             * 参数: boolean 默认为false，如需查看LOG设置为true
             */
            UMConfigure.setLogEnabled(AppConfig4.isVipFlagSet());

            UMConfigure.init(AppContextHolder.Companion.getApplicationRef(), AppConfig4.getAppKey(), AppConfig4.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "PUSH_SECRET");

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);//支持多进程打点
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEmpty(String str) {
        // Example: "UNKNOWN" gives true, but "unknowN" gives false because contains is
        // case-sensitive.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (emptyList.contains(str)) {
            return true;
        }
        return false;
    }

    public static void setEvent(String key) {
        Tracking.setEvent(key);
    }

    public static void setLoginSuccessBusiness(long accountId) {
        AppLog.logFlow("Tracking 热云 Login Prepare:" + accountId);
        // If init ran less than 3 s ago, this call does nothing; the login event is still posted 5
        // s later in either case.
        initReYun();
        //延迟5s
        ActivityStack.mainHandler.postDelayed(() -> {
            AppLog.logFlow("Tracking 热云 Login Start:" + accountId);
            Tracking.setLoginSuccessBusiness(String.valueOf(accountId));
        }, 5000);
    }

    public static void setPayment(
            String currencyType, String paymentType, String orderId, float paymentAmount) {
        AppLog.logFlow("Tracking 热云setPayment Prepare:" + paymentAmount);
        // Same pattern as login: re-init, then send the payment after 5 s with the values captured
        // by the lambda.
        initReYun();
        //延迟5s
        ActivityStack.mainHandler.postDelayed(() -> {
            AppLog.logFlow("Tracking 热云setPayment Start:" + paymentAmount);
            Tracking.setPayment(currencyType, paymentType, orderId, paymentAmount);
        }, 5000);

    }

    public static void setRegisterWithAccountID(long register_accountid) {
        AppLog.logFlow("Tracking 热云 Register Prepare:" + register_accountid);
        // The register call uses the same delayed re-init pattern as login and payment.
        initReYun();
        ActivityStack.mainHandler.postDelayed(() -> {
            AppLog.logFlow("Tracking 热云 Register Start:" + register_accountid);
            Tracking.setRegisterWithAccountID(String.valueOf(register_accountid));
        }, 5000);

    }

    public static void setdebug(Boolean isDebug) {
        Tracking.setDebugMode(isDebug);
    }

    private static void startInit(String appKey, String uploadChannel) {
        AppLog.logPrint("Tracking 热云init:" + appKey);
        setdebug(false);
        UserInfo2 userInfo2 = UserInfo2.INSTANCE;
        // Saved so that initReYun can repeat init later with the same key and channel.
        userInfo2.setReRunKey(appKey);
        userInfo2.setChannelKey(uploadChannel);

        Tracking.preInit(ActivityStack.getApplication(), appKey);
        InitParameters initParameters = new InitParameters();
        initParameters.appKey = appKey;
        initParameters.channelId = uploadChannel;
        // Uses the OAID cached by the delayed task below on an earlier start; an empty value is
        // passed to the SDK as null.
        String oaid = AppConfig3.INSTANCE.getNumberData();
        if (TextUtils.isEmpty(oaid)) {
            initParameters.oaid = null;
        } else {
            initParameters.oaid = oaid;
        }

        long delayTime = 2500;
        String channel = AppConfig4.getChannel();
        // Example: channel "huawei_x" with a stored device time of 0 gives 3500 ms, and a stored
        // 4000 gives 4000 ms; any other channel keeps 2500 ms.
        if (!TextUtils.isEmpty(channel) && channel.contains("huawei")) {
            int mTime = AppConfig3.INSTANCE.getDeviceTime();
            delayTime = mTime == 0 ? 3500 : mTime;
        }

        AppLog.logPrint("我的马甲 Track,delayTime：" + delayTime);


        Tracking.initWithKeyAndChannelId(AppContextHolder.Companion.getApplicationRef(), initParameters);
        // After the delay, marks initialisation done and caches the SDK's OAID, using the same
        // Huawei UUID rule as the Umeng path.
        ActivityStack.mainHandler.postDelayed(() -> {
            isInit = true;
            String mOaid = Tracking.getOaid(Utils.getApp());
            AppLog.logPrint("我的马甲 Track：" + mOaid);
            if (AppConfig4.isHuaweiBrand()) {
                if (!TextUtils.isEmpty(mOaid) && CommonUtils.isValidUuid(mOaid)) {
                    AppConfig3.INSTANCE.setNumberData(mOaid);
                }
            } else {
                if (!TextUtils.isEmpty(mOaid))
                    AppConfig3.INSTANCE.setNumberData(mOaid);
            }
        }, delayTime);

    }
}
