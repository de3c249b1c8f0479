/*
 * Wraps the Tracking SDK for initialising, reading device identifiers and reporting login,
 * register, payment and custom events. init throttles repeated calls and runs startInit on a new
 * thread. startInit saves the app key and channel in UserInfo2, starts the SDK, and after a delay
 * on the main handler sets isInit and stores the OAID in AppConfig3. The id getters return ""
 * until isInit is set. The report methods call initReYun to repeat init with the saved key and
 * channel, then send their event 5000 ms later on the main handler.
 */
package com.jaltavel.baselibrary.track;

import android.app.Application;
import android.text.TextUtils;

import app.util.ActivityStack;
import app.util.AppContextHolder;
import app.util.AppConfig4;
import app.util.DateUtils;
import app.util.AppLog;
import app.util.AppConfig3;
import app.util.UserInfo2;

import com.blankj.utilcode.util.Utils;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

public class TrackAgent2 {
    /**
     * Time in ms of the last init that actually went ahead; 0 means none yet. init uses it to drop
     * calls that come within 3000 ms of the previous one.
     */
    private static long lastInitTime;
    /**
     * Set only by the delayed task in startInit, delayTime ms after the SDK init call, so the
     * getters still return "" for that long after init is called.
     */
    private static boolean isInit;

    public static String getAndroidId() {
        if (!isInit) {
            return "";
        }
        String androidId = "";
        // A null or the literal "unknown" from the SDK counts as no value, and then "" is
        // returned.
        if (Tracking.getAppId() != null && !Tracking.getAppId().equals("unknown")) {
            androidId = Tracking.getAppId();
            AppLog.logDebug("统计的用户设备 AppId:" + androidId);
        }
        return androidId;
    }

    public static String getDeviceId() {
        if (!isInit) {
            return "";
        }
        String deviceId = "";
        //先判断 OAID
        if (Tracking.getOaid(Utils.getApp()) != null && !Tracking.getOaid(Utils.getApp()).equals("unknown")) {
            deviceId = Tracking.getOaid(Utils.getApp());
            AppLog.logDebug("统计的用户设备 DeviceId:" + deviceId);
        } else if (Tracking.getAppId() != null && !Tracking.getAppId().equals("unknown")) {
            deviceId = Tracking.getAppId();
            AppLog.logDebug("统计的用户设备 AppId:" + deviceId);
        } else if (Tracking.getImei2() != null && !Tracking.getImei2().equals("unknown")) {
            deviceId = Tracking.getImei2();
            AppLog.logDebug("统计的用户设备 Imei2:" + deviceId);
        }
        AppLog.logDebug("统计的用户设备 ID:" + deviceId);
        return deviceId;
    }

    public static String getId() {
        if (!isInit) {
            return "";
        }
        // Unlike the other getters, the OAID is returned exactly as the SDK gives it, with no
        // filtering of null or "unknown".
        String id = Tracking.getOaid(Utils.getApp());
        AppLog.logPrint("Tracking 热云getId:" + id);
        AppLog.logPrint("我的马甲Track2：" + id);
        return id;
    }

    public static String getImei() {
        if (!isInit) {
            return "";
        }
        String deviceId = "";
        //先判断 OAID
        if (Tracking.getOaid(Utils.getApp()) != null && !Tracking.getOaid(Utils.getApp()).equals("unknown")) {
            deviceId = Tracking.getOaid(Utils.getApp());
            AppLog.logDebug("统计的用户设备 DeviceId:" + deviceId);
        } else if (Tracking.getImei2() != null && !Tracking.getImei2().equals("unknown")) {
            deviceId = Tracking.getImei2();
            AppLog.logDebug("统计的用户设备 Imei2:" + deviceId);
        }
        return deviceId;
    }

    public static void init(Application applicationContext, String appKey, String channelId) {
        // Example: the first call (lastInitTime 0) stamps the time and starts; a call 1000 ms
        // later returns early; a call 4000 ms later restamps and starts another init thread.
        if (lastInitTime != 0L) {
            if (System.currentTimeMillis() - lastInitTime < 3000L) {
                AppLog.logPrint("开始初始化，热云,已经初始化");
                return;
            }
            lastInitTime = System.currentTimeMillis();
        }
        if (lastInitTime == 0L) {
            lastInitTime = System.currentTimeMillis();
        }
        // The SDK init runs off the calling thread, and isInit only flips later on the main
        // handler, not when this method returns.
        new Thread(() -> {
            AppLog.logPrint("开始初始化，热云");
            startInit(applicationContext, appKey, channelId);
        }).start();
    }

    /**
     * Repeats init with the key and channel that startInit saved in UserInfo2, so the report
     * methods rely on an earlier init having stored them; the 3000 ms throttle absorbs repeated
     * calls.
     */
    private static void initReYun() {
        UserInfo2 viewUtil = UserInfo2.instance;
        String reRunKey = viewUtil.getReRunKey();
        viewUtil = UserInfo2.instance;
        String channelKey = viewUtil.getChannelKey();
        Application applicationRef = AppContextHolder.Companion.getApplicationRef();
        init(applicationRef, reRunKey, channelKey);
    }

    /**
     * Forwards directly, without the isInit check or initReYun that the other report methods use.
     */
    public static void setEvent(String eventName) {
        Tracking.setEvent(eventName);
    }

    public static void setLoginSuccessBusiness(long id) {
        AppLog.logFlow("Tracking 热云 Login Prepare:" + id);
        initReYun();
        // 5000 ms is longer than startInit's 2500 or 3500 ms wait before isInit is set.
        ActivityStack.mainHandler.postDelayed(() -> {
            AppLog.logFlow("Tracking 热云 Login Start:" + id);
            Tracking.setLoginSuccessBusiness(String.valueOf(id));
        }, 5000L);
    }

    /**
     * Same pattern as setLoginSuccessBusiness: trigger init, then report 5000 ms later on the main
     * handler.
     */
    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        AppLog.logFlow("Tracking 热云setPayment Prepare:" + amount);
        initReYun();
        ActivityStack.mainHandler.postDelayed(() -> {
            AppLog.logFlow("Tracking 热云setPayment Start:" + amount);
            AppLog.logFlow("Tracking_付费人数统计：" + transactionId);
            AppLog.logFlow("热云统计 付费 成功：" + transactionId);
            Tracking.setPayment(transactionId, paymentType, currencyType, amount);
        }, 5000L);
    }

    /**
     * Same init-then-delay pattern as the login and payment reports.
     */
    public static void setRegisterWithAccountID(long id) {
        AppLog.logFlow("Tracking 热云 Register Prepare:" + id);
        initReYun();
        ActivityStack.mainHandler.postDelayed(() -> {
            AppLog.logFlow("Tracking 热云 Register Start:" + id);
            Tracking.setRegisterWithAccountID(String.valueOf(id));
        }, 5000L);
    }

    public static void setdebug(Boolean bool) {
        Tracking.setDebugMode(bool);
    }

    private static void startInit(Application applicationContext, String appKey, String channelId) {
        AppLog.logPrint("Tracking 热云init:" + appKey);
        setdebug(false);
        // Saving the key and channel here is what lets initReYun repeat the init later.
        UserInfo2.instance.setReRunKey(appKey);
        UserInfo2.instance.setChannelKey(channelId);
        InitParameters initParameters = new InitParameters();
        initParameters.appKey = appKey;
        initParameters.channelId = channelId;
        AppConfig3 userSession = AppConfig3.INSTANCE;
        String numberData = userSession.getNumberData();
        // An empty stored value is passed to the SDK as null rather than as an empty string.
        if (TextUtils.isEmpty(numberData)) {
            initParameters.oaid = null;
        } else {
            initParameters.oaid = numberData;
        }
        // Wait before reading the OAID: 2500 ms, or 3500 ms when the channel name contains
        // "huawei" (a case-sensitive contains).
        long delayTime = 2500L;
        String channel = AppConfig4.getChannel();
        if (!TextUtils.isEmpty(channel) && channel.contains("huawei")) {
            delayTime = 3500L;
        }

        AppLog.logPrint("我的马甲 Track,delayTime：" + delayTime);
        Tracking.initWithKeyAndChannelId(AppContextHolder.Companion.getApplicationRef(), initParameters);
        ActivityStack.mainHandler.postDelayed(() -> {
            isInit = true;
            String OAID = Tracking.getOaid(Utils.getApp());
            AppLog.logPrint("我的马甲 Track：" + OAID);
            AppLog.logPrint("热云统计 激活：" + OAID);
            // On Huawei-brand devices the OAID is stored only when DateUtils.isValidUuid accepts
            // it; elsewhere it is stored when TrackAgent.isEmpty reports it non-empty.
            if (AppConfig4.isHuaweiBrand()) {
                if (DateUtils.isValidUuid(OAID)) {
                    AppConfig3 session = AppConfig3.INSTANCE;
                    session.setOaidByUmData(OAID);
                }
            } else if (!TrackAgent.isEmpty(OAID)) {
                AppConfig3 session = AppConfig3.INSTANCE;
                session.setOaidByUmData(OAID);
            }

        }, delayTime);
    }

    /**
     * Reports a 0.01 CNY payment with payment type "aliipay" and a transaction id from
     * DateUtils.generateRandomNumber, going through setPayment and its 5000 ms delay.
     */
    public static void trackPerson() {
        String randomNumber = DateUtils.generateRandomNumber();
        AppLog.logFlow("热云统计 付费 获取信息");
        AppLog.logFlow("Tracking_付费人数统计：" + randomNumber);
        setPayment(randomNumber, "aliipay", "CNY", 0.01F);
    }
}
