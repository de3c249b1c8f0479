/*
 * Registers the device with one vendor push service, chosen by handset brand, and passes the
 * resulting token and a per-vendor business ID to the Tencent IM SDK's offline push config. Each
 * init method stores a business ID in AppConfig2. A vendor callback, or a token fetch on an IO
 * thread, then stores the token and calls configureOfflinePush, which reads both values back. The
 * offlinePushConfigured flag is set only when the IM SDK reports success, and the callbacks here
 * check it so they don't send the config again.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppContextHolder;
import app.util.ActivityStack;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppConfig2;
import app.filter.RxHelper;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorInstanceId;
import com.hihonor.push.sdk.HonorMessaging;
import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import kotlin.Unit;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.IMFunc;

/*
    @describe:OPPO ,honor ,小米,vivo,华为 离线推送
*/
public class OfflinePushAgent {

    /**
     * The same prefix is used by PushBrandChecker's log lines, so brand detection and registration
     * logs can be filtered together.
     */
    private final String tagPrefix = "PushOffLineAgent_";

    private OfflinePushAgent() {
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class Holder {
        private final static OfflinePushAgent instance = new OfflinePushAgent();
    }

    public static OfflinePushAgent getInstance() {
        return Holder.instance;
    }

    /**
     * Checks run in the order vivo, OPPO, Xiaomi, Huawei, Honor, and only the first match is
     * initialised. A device matching none gets no vendor push.
     */
    public void initPush(Context appContext) {
        if (PushBrandChecker.isVivo()) {
            initVivoPush(appContext);
            return;
        }
        if (PushBrandChecker.isOppo()) {
            initOppoPush(appContext);
            return;
        }
        if (IMFunc.isBrandXiaoMi()) {
            initXiaomiPush(appContext);
            return;
        }
        if (IMFunc.isBrandHuawei()) {
            initHuaweiPush(appContext);
            return;
        }
        if (IMFunc.isBrandHonor()) {
            initHonorPush(appContext);
        }
    }

    //华为推送
    public void initHuaweiPush(Context appContext) {
        // The business ID is stored before the token fetch starts, so configureOfflinePush finds
        // both values once the token arrives.
        AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong("35357"));
        // The completion listener only logs. It does not gate the token fetch scheduled below,
        // which runs regardless of the result.
        HmsMessaging.getInstance(appContext)
                .turnOnPush()
                .addOnCompleteListener(task -> onHuaweiTurnOnComplete(task));
        // The fetch runs on an IO thread because HmsInstanceId.getToken is a blocking call.
        RxHelper.INSTANCE.scheduleOnIo(() -> fetchHuaweiToken(appContext));
    }

    private void onHuaweiTurnOnComplete(com.huawei.hmf.tasks.Task<Void> task) {
        if (task.isSuccessful()) {
            AppLog.logErrorTagged(tagPrefix, "huawei turnOnPush Complete");
        } else {
            AppLog.logErrorTagged(tagPrefix,"huawei turnOnPush failed: ret=" + task.getException().getMessage());
        }
    }

    /**
     * The Unit return type fits the Kotlin function that scheduleOnIo takes.
     */
    private Unit fetchHuaweiToken(Context appContext) {
        try {
            String appId = "YOUR_HUAWEI_APP_ID";
            String pushToken = HmsInstanceId.getInstance(appContext).getToken(appId, "HCM");
            AppLog.logErrorTagged(tagPrefix,"huawei get token:" + pushToken);
            // An empty token leaves any stored push ID unchanged and skips the IM config.
            if (!TextUtils.isEmpty(pushToken)) {
                AppConfig2.INSTANCE.setOffLinePushId(pushToken);
                if (!offlinePushConfigured) {
                    configureOfflinePush();
                }
            }
        } catch (com.huawei.hms.common.ApiException e) {
            // Only the HMS ApiException is caught, and there is no retry, so a failed fetch leaves
            // Huawei without a token for this run.
            AppLog.logErrorTagged(tagPrefix,"huawei get token failed, " + e);
        }
        return null;
    }

    //荣耀推送
    public void initHonorPush(Context appContext) {
        AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong("35338"));
        HonorMessaging.getInstance(appContext)
                .turnOnPush()
                .addOnCompleteListener(task -> onHonorTurnOnComplete(task));
        // As with Huawei, the token fetch is scheduled without waiting for turnOnPush to complete.
        RxHelper.INSTANCE.scheduleOnIo(() -> fetchHonorPushToken(appContext));
    }

    private void onHonorTurnOnComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            AppLog.logErrorTagged(tagPrefix,"huawei turnOnPush Complete");
        } else {
            AppLog.logErrorTagged(tagPrefix,
                    "huawei turnOnPush failed: ret=" + task.getException().getMessage());
        }
    }

    private Unit fetchHonorPushToken(Context appContext) {
        try {
            // getPushToken is synchronous here, which is why the method only runs from the IO
            // task.
            String pushToken = HonorInstanceId.getInstance(appContext).getPushToken();
            AppLog.logErrorTagged(tagPrefix,"Honor get pushToken " + pushToken);
            if (!TextUtils.isEmpty(pushToken)) {
                AppConfig2.INSTANCE.setOffLinePushId(pushToken);
                if (!offlinePushConfigured) {
                    configureOfflinePush();
                }
            }
        } catch (ApiException e) {
            AppLog.logErrorTagged(tagPrefix,"Honor get pushToken failed, " + e);
        }
        return null;
    }

    //oppo推送
    public void initOppoPush(Context context) {
        AppLog.logFlow(tagPrefix + "init oppo ");
        boolean isSupport = HeytapPushManager.isSupportPush(context);
        AppLog.logFlow(tagPrefix + "init oppo isSupport:" + isSupport);
        // On an unsupported device the method returns before registering, and no business ID is
        // stored.
        if (!isSupport) {
            return;
        }
        // Only onRegister changes state; the other callbacks only log.
        ICallBackResultService mPushCallback = new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerId) {
                AppLog.logFlow(tagPrefix + "onRegister,code:" + code + "_" + registerId);
                // Code 0 is the success case. The business ID is stored even when registerId is
                // empty; the IM config then aborts on its empty-token check unless a token was
                // saved earlier.
                if (code == 0) {
                    //注册成功后返回唯一的token
                    if (!TextUtils.isEmpty(registerId)) {
                        AppConfig2.INSTANCE.setOffLinePushId(registerId);
                    }
                    AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong("35348"));
                    if (!offlinePushConfigured) {
                        configureOfflinePush();
                    }
                }
            }

            @Override
            public void onUnRegister(int code) {
                AppLog.logFlow(tagPrefix + "onUnRegister,code:" + code);
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
                AppLog.logFlow(tagPrefix + "onSetPushTime,code:" + responseCode + "_" + pushTime);
            }

            @Override
            public void onGetPushStatus(int code, int status) {
                AppLog.logFlow(tagPrefix + "onGetPushStatus,code:" + code + "_" + status);
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
                AppLog.logFlow(tagPrefix + "onGetNotificationStatus,code:" + code + "_" + status);
            }

            @Override
            public void onError(int errorCode, String message) {
                AppLog.logFlow(tagPrefix + "onError,code:" + errorCode + "_" + message);
            }
        };
        // Registration is posted to the main-thread handler rather than run on the caller's
        // thread.
        ActivityStack.mainHandler.post(() -> registerHeytap(context, mPushCallback));
    }

    /**
     * Any exception from init or register is printed and swallowed, so onRegister never fires and
     * offline push stays unconfigured.
     */
    private static void registerHeytap(Context context, ICallBackResultService mPushCallback) {
        try {
            HeytapPushManager.init(context, true);
            HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY",
                    "YOUR_OPPO_APP_SECRET", mPushCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //vivo推送
    public void initVivoPush(Context appContext) {
        // The client is initialised before isSupport is queried.
        PushClient.getInstance(appContext).initialize();
        boolean isSupport = PushClient.getInstance(appContext).isSupport();
        AppLog.logFlow(tagPrefix + "turnOnPush_isSupport:" + isSupport);
        if (!isSupport) {
            AppLog.logFlow(tagPrefix + "turnOnPush_un Support");
            return;
        }
        if (TextUtils.isEmpty("YOUR_VIVO_APP_ID")
                || TextUtils.isEmpty("YOUR_VIVO_APP_KEY")
                || TextUtils.isEmpty("35255")
        ) {
            AppLog.logFlow(tagPrefix + "turnOnPush_isSupport: pushId is empty");
        }
        AppLog.logFlow(tagPrefix + "turnOnPush_AppIdViVo:" + "YOUR_VIVO_APP_ID");
        // The key is masked in the log while the app ID and business ID are printed.
        AppLog.logFlow(tagPrefix + "turnOnPush_AppKeyViVo:" + "***");
        AppLog.logFlow(tagPrefix + "turnOnPush_BuzIdViVo:" + "35255");
        PushClient.getInstance(appContext).turnOnPush(state -> onVivoTurnOnState(appContext, state));
    }

    /**
     * A state of 0 means push was turned on. Only then is the registration ID read and the config
     * attempted; any other state only logs.
     */
    private void onVivoTurnOnState(Context appContext, int state) {
        AppLog.logFlow(tagPrefix + "turnOnPush_state:" + state);
        if (state == 0) {
            String regId = PushClient.getInstance(appContext).getRegId();
            AppLog.logFlow(tagPrefix + "turnOnPush_RegId:" + regId);
            if (!TextUtils.isEmpty(regId)) {
                AppConfig2.INSTANCE.setOffLinePushId(regId);
            }
            // As with OPPO, the business ID is set even when regId is empty.
            AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong("35255"));
            if (!offlinePushConfigured) {
                configureOfflinePush();
            }
        }
    }

    //小米推送
    public void initXiaomiPush(Context appContext) {
        // Registration and storing the business ID share one try block, so if registerPush throws,
        // no business ID is stored. No token is set in this method.
        try {
            MiPushClient.registerPush(appContext, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
            AppConfig2.INSTANCE.setOffLinePushBid(AppUtil.toLong("35350"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays false until the IM SDK accepts a config, so after an onError a later token callback
     * can try again.
     */
    private boolean offlinePushConfigured;

    //初始化IM离线推送
    public void configureOfflinePush() {
        long businessID = AppConfig2.INSTANCE.getOffLinePushBid();
        String token = AppConfig2.INSTANCE.getOffLinePushId();
        // Both a nonzero business ID and a non-empty token are required. For example, a vivo
        // callback whose regId is empty with no earlier token logs OpenFail and returns.
        if (businessID == 0 || TextUtils.isEmpty(token)) {
            AppLog.logFlow(tagPrefix + "OpenFail,bid:" + businessID);
            return;
        }
        AppLog.logFlow(tagPrefix + "token:" + token);
        AppLog.logFlow(tagPrefix + "pkgName:" + AppInfo.getPackageName(AppContextHolder.Companion.getApplicationRef()));
        AppLog.logFlow(tagPrefix + "businessID:" + businessID);
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(businessID, token);
        // The result arrives asynchronously, so for a short time after this call the flag is still
        // false.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow(tagPrefix + "setOfflinePushToken err code = " + code);
            }

            @Override
            public void onSuccess() {
                offlinePushConfigured = true;
                AppLog.logFlow(tagPrefix + "setOfflinePushToken success");
            }
        });
    }

    public void onLaunch(Context appContext) {
    }
}
