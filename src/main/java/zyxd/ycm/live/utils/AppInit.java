/*
 * Fetches the backend startup configuration on a background thread, stores it as a JSON string in
 * AppConfig2, and serves typed settings read back from that stored copy. A failed fetch schedules
 * a retry every 5 seconds until one succeeds. A successful fetch also writes a maintenance flag
 * into AppConfig4 and four display switches into FamilyConfigCache. Every getter reparses the
 * stored JSON through getInitInfo, so it reflects the latest successful fetch and falls back to
 * built-in defaults before the first one or when parsing fails. Two static flags carry state
 * between calls: isChangeNet marks a user-requested network switch, and domainFail marks a failed
 * request while the device is online.
 */
package zyxd.ycm.live.utils;

import android.text.TextUtils;

import app.util.AppConfig4;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.MmkvStore;
import app.util.NetworkChecker;
import app.util.ToastUtils2;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.event.EventChangeNet;

import app.profile.UserProfile;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;

/**
 * 项目初始化类
 */
public class AppInit implements AppInitImpl {
    private static AppInit ourInstance;
    /**
     * Set by resetInit so that the next fetch outcome shows a success or failure toast. It is
     * cleared as soon as that outcome is reported, so later automatic retries stay silent.
     */
    public static boolean isChangeNet = false;

    /**
     * True after a fetch fails while NetworkChecker reports a connection, meaning the server could
     * not be reached even though the device is online. Any successful fetch clears it.
     */
    public static boolean domainFail = false;

    public static AppInit getInstance() {
        if (ourInstance == null) {
            synchronized (AppInit.class) {
                ourInstance = new AppInit();
            }
        }
        return ourInstance;
    }

    private AppInit() {

    }

    /**
     * 初始化项目配置数据
     */
    public void init() {
        // Each call starts its own thread, and the retry in onFail calls back into this method, so
        // every retry also runs on a fresh thread.
        new Thread(() -> {
            AppLog.logFlow("初始化");
            startInitConfig();
        }).start();
    }

    /**
     * 重置重试请求标志，重新初始化接口配置
     */
    public void resetInit() {
        // The flag must be set before init so that the resulting callback knows to report the
        // switch to the user.
        isChangeNet = true;
        init();
    }

    /**
     * 后台接口开始初始化基础设置
     */
    private void startInitConfig() {
        ApiRequests.appInit(new ResultCallbackAdapter() {
            @Override
            public void onFail(String message, int code, int subCode) {
                AppLog.logFlow("初始化失败");
                // Schedules another full init on the main handler after 5000 ms. This repeats on
                // every failure, with no limit, until a fetch succeeds.
                ActivityStack.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logFlow("初始化失败 重试");
                        init();
                    }
                }, 5000);
                // Only the first failure after resetInit shows this toast, because the flag is
                // cleared here while the retry above keeps running.
                if (isChangeNet) {
                    isChangeNet = false;
                    ToastUtils2.showMessage("网络切换失败，换另一个试试");
                }

                //域名请求失败。当前网络可用
                if (NetworkChecker.isConnected()) {
                    domainFail = true;
                }

            }

            @Override
            public void onSuccess(Object object, String message, int code, int subCode) {
                super.onSuccess(object, message, code, subCode);
                AppInitResult appInitResult = (AppInitResult) object;

                AppLog.logPrint("今天天气真的好好啊~1:" + appInitResult.getMaintenanceMode());

                domainFail = false;

                // Maps the maintenance flag to 1 (on) or 0 (off) in AppConfig4 for other code to
                // read.
                if (appInitResult.getMaintenanceMode()) {
                    AppConfig4.huaweiState = 1;
                } else {
                    AppConfig4.huaweiState = 0;
                }

                FamilyConfigCache familyConfigCache = FamilyConfigCache.INSTANCE;
                familyConfigCache.setHomeIndexVideoShow(appInitResult.getHomeIndexVideoShow());
                familyConfigCache.setHomeClearLength(appInitResult.getHomeClearLength());
                familyConfigCache.setPermissionDialogSwitch(appInitResult.getPermissionDialogSwitch());
                familyConfigCache.setLantaRenEntranceSwitch(appInitResult.getLantaRenEntranceSwitch());

                // The whole result is reserialized and stored, and getInitInfo parses this string
                // back, so every getter below depends on this write.
                String jsonString = new Gson().toJson(appInitResult);
                app.util.AppConfig2.INSTANCE.setAppInitData(jsonString);
                // The event is posted only after the new config is stored, so EventChangeNet
                // listeners read the fresh values.
                if (isChangeNet) {
                    isChangeNet = false;
                    ToastUtils2.showMessage("网络切换成功");
                    EventBus.getDefault().post(new EventChangeNet(true)); //发送网络切换事件
                }
            }
        });
    }

    /**
     * 检测是否开启渠道邀请码功能
     */
    @Override
    public boolean isNeedInviteCode() {
        AppInitResult appInitResult = getInitInfo();
        if (appInitResult != null) {
            return appInitResult.getSwitchOn();
        }

        return false;
    }

    /**
     * 返回渠道呢邀请码长度
     */
    @Override
    public int checkCodeLength() {
        AppInitResult appInitResult = getInitInfo();
        if (appInitResult != null) {
            return appInitResult.getCodeLength();
        }

        return 0;
    }

    /**
     * 获取后台 Domain 初始化配置信息
     */
    @Override
    public AppInitResult getInitInfo() {
        // Returns null when nothing has been stored yet or when Gson fails to parse the stored
        // text. Callers treat null as a signal to use their defaults.
        String jsonString = app.util.AppConfig2.INSTANCE.getAppInitData();
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        AppInitResult appInitResult = null;
        try {
            appInitResult = new Gson().fromJson(jsonString, AppInitResult.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInitResult;
    }

    /**
     * 判断当前包名为 Huawei 渠道并且是否在提审状态进行判断当前是否做其他渠道包的判断，每次统一都判断这个方法
     */
    @Override
    public boolean isCheckServer() {
        // The channel string is a fixed literal, so this test gives the same answer on every call.
        // When the marker is absent, the method returns false without reading the config.
        if (!"uia_tccl_xiaomi".toLowerCase().contains("huawei")) {
            AppLog.logPrint("hw--渠道");
            return false;
        }

        AppInitResult appInitResult = getInitInfo();
        if (appInitResult != null) {
            AppLog.logPrint("hw--渠道--是否提审= " + appInitResult.getMaintenanceMode());
            return appInitResult.getMaintenanceMode();
        }
        return false;
    }

    /**
     * 判断当前用户是否为提审用户
     */
    public boolean checkAppAudit() {
        // Reads a locally persisted flag rather than the backend config, and defaults to false
        // when the key was never written.
        return MmkvStore.INSTANCE.getBoolean("key_is_review_user", false);
    }


    /**
     * 获取注册用户的默认生日时间
     */
    @Override
    public String birthdayDefault() {
        AppInitResult appInitResult = getInitInfo();
        String birthdayDefault = "";
        if (appInitResult != null) {
            // Sex code 0 picks the girl value and any other code picks the boy value. For example,
            // with no config and code 0 the result is 1995/01/01, and with code 1 it is
            // 1990/01/01.
            if (CacheData.INSTANCE.getMSex() == 0) {
                birthdayDefault = appInitResult.getGirlDefaultBirthday();
            } else {
                birthdayDefault = appInitResult.getBoyDefaultBirthday();
            }

            AppLog.logPrint("获取默认的生日信息1：" + birthdayDefault);
        }
        if (TextUtils.isEmpty(birthdayDefault)) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                birthdayDefault = "1995/01/01";
            } else {
                birthdayDefault = "1990/01/01";
            }
        }

        AppLog.logFlow("获取默认的生日信息：" + birthdayDefault);

        return birthdayDefault;
    }

    /**
     * 获取注册用户的最大年龄
     */
    @Override
    public String birthdayEarly() {
        AppInitResult appInitResult = getInitInfo();
        String earlyBirthday = "";

        if (appInitResult != null) {
            // Unlike birthdayDefault, the choice here follows UserProfile.registerState, where 0
            // picks the girl bound. The fallback is the same for both sexes.
            if (UserProfile.registerState == 0) {
                earlyBirthday = appInitResult.getGirlEarlyBirthday();
            } else {
                earlyBirthday = appInitResult.getBoyEarlyBirthday();
            }
            AppLog.logPrint("获取默认的生日信息 early,girl:" + appInitResult.getGirlEarlyBirthday() + "_boy:" + appInitResult.getBoyEarlyBirthday());
        }

        if (TextUtils.isEmpty(earlyBirthday)) {
            earlyBirthday = "1948/03/05";
        }

        return earlyBirthday;
    }

    /**
     * 获取注册用户的最晚生日
     */
    @Override
    public String birthdayLate() {
        AppInitResult appInitResult = getInitInfo();

        String lateBirthday = "";
        if (appInitResult != null) {
            if (UserProfile.registerState == 0) {
                lateBirthday = appInitResult.getGirlLateBirthday();
            } else {
                lateBirthday = appInitResult.getBoyLateBirthday();
            }
            AppLog.logPrint("获取默认的生日信息 late,girl:" + appInitResult.getGirlLateBirthday() + "_boy:" + appInitResult.getBoyLateBirthday());
        }
        // Together with the birthdayEarly fallback, this gives a default range of 1948/03/05 to
        // 2005/03/05.
        if (TextUtils.isEmpty(lateBirthday)) {
            lateBirthday = "2005/03/05";
        }
        return lateBirthday;
    }

    /**
     * 用户注册协议地址
     */
    @Override
    public String userAgreement() {
        AppInitResult appInitResult = getInitInfo();

        String protocol = "";
        if (appInitResult != null) {
            protocol = appInitResult.getUserAgreement();
        }
        if (TextUtils.isEmpty(protocol)) {
            protocol = "app-user-service.html";
        }
        // The configured or built-in page name is appended to a fixed base address, so the backend
        // only supplies the page part.
        return "https://h5.app.example/" + protocol;
    }

    /**
     * 隐私政策地址
     */
    @Override
    public String privateAgreement() {
        AppInitResult appInitResult = getInitInfo();

        String protocol = "";
        if (appInitResult != null) {
            protocol = appInitResult.getPrivacyAgreement();
        }
        if (TextUtils.isEmpty(protocol)) {
            protocol = "app-proctol.html";
        }
        return "https://h5.app.example/" + protocol;
    }


    //默认头像信息定义

    /**
     * 返回男性默认头像
     */
    @Override
    public String defaultIconBoy() {
        AppInitResult appInitResult = getInitInfo();
        if (appInitResult != null) {
            return appInitResult.getBoyDefaultIcon();
        }
        // Returns an empty string, not null, when no config has been stored yet.
        return "";
    }

    /**
     * 返回女性默认头像
     */
    @Override
    public String defaultIconGirl() {
        AppInitResult appInitResult = getInitInfo();
        if (appInitResult != null) {
            return appInitResult.getGirlDefaultIcon();
        }
        return "";
    }

    /**
     * 获取默认头像
     */
    @Override
    public String getDefaultIcon() {
        // Gender code 1 selects the girl icon, and every other code, including unknown values,
        // falls through to the boy icon.
        if (CommonUtils.loadGenderCode() == 1) {
            return defaultIconGirl();
        }
        return defaultIconBoy();
    }

}
