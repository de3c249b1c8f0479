/*
 * Fetches the server's domain configuration and stores it: base URL, server type, package gender,
 * agreement links, VIP agreement and splash advertisement. loadIfNeeded skips the fetch when a
 * server type is already saved; otherwise requestDomain guards against concurrent loads and calls
 * fetchUrlConfig, whose handler saves everything and reports 1 or 0 through notifyUpdate. The
 * loading flag, failCount, lastLoadTime and updateListener are static and shared by all callers;
 * reset clears them and fetches again without a callback.
 */
package app.chat;

import app.util.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.callback.UpdateCallback;
import org.greenrobot.eventbus.EventBus;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppConfig2;
import app.util.AppDirectory;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.ToastUtils2;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.UrlRequest;
import com.jaltavel.baselibrary.bean.UrlRespond;
import com.jaltavel.baselibrary.event.EventDomainState;
import com.jaltavel.baselibrary.eventbus.EventUpdatePhoneBt;

import java.io.File;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.service.AdvertiseService;
import zyxd.ycm.live.utils.AppUtil;

public class SplashManager {

    private static SplashManager instance;
    /**
     * Counts failed fetches since the last reset; a failure schedules a retry only while the count
     * stays below 3.
     */
    private static int failCount = 0;
    /**
     * Start time of the current load; once 30 s have passed, requestDomain treats a loading flag
     * left set by an unanswered request as finished.
     */
    private static long lastLoadTime = 0;
    /**
     * Replaced by each requestDomain call, so the most recent caller receives results, including
     * those of a load another caller started.
     */
    private static UpdateCallback updateListener;

    /**
     * 是否正在请求
     */
    private static boolean loading = false;

    private SplashManager() {
    }

    /**
     * The shared listener wins over the passed callback; the callback is used only when no
     * listener is set.
     */
    private void notifyUpdate(int state, UpdateCallback callback) {
        if (null != updateListener) {
            updateListener.onUpdate(state);
        } else if (null != callback) {
            callback.onUpdate(state);
        }
    }

    // 保存开屏广告
    private void saveAdvertise(final Context context, final UrlRespond respond) {
        // With no splash image, the cached picture URL, expiry and jump link are cleared and the
        // stored image is deleted, so a later prepareAdvertise finds no file and downloads again.
        if (TextUtils.isEmpty(respond.getSplashImage())) {// 活动图片为空--清除
            AppLog.logDebug("FishManger---下载广告图---活动图片为空--清除当前活动缓存");
            CacheData.INSTANCE.setAdvertisePictureUrl("");
            CacheData.INSTANCE.setAdvertiseExpirationTime("");
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
            FileUtils.deleteFile(AppDirectory.Companion.getInstance().getDirFile(AppDirectory.DirectoryType.images) + "/app_splash/advertise.jpg");
        } else { // 有活动时，判断是否需要下载
            AppLog.logDebug("未登录---闪屏图片不为空---" + respond.getSplashImage() + "\n--跳转链接--" + respond.getSplashJumpUrl() + "--活动时间--" + respond.getSplashTime());
            // 保存当前的链接
            AppLog.logFlow("当前开屏的链接 缓存：" + respond.getSplashImage());

            // The splash URL and jump link are stored before prepareAdvertise decides whether to
            // download.
            AppConfig2.INSTANCE.setSplashUrl(respond.getSplashImage());
            if (TextUtils.isEmpty(respond.getSplashJumpUrl())) {
                CacheData.INSTANCE.setAdvertiseJumpUrl("");
            } else {
                CacheData.INSTANCE.setAdvertiseJumpUrl(respond.getSplashJumpUrl());
            }
            prepareAdvertise(context, respond.getSplashImage(), respond.getSplashTime());
        }
    }

    public static SplashManager getInstance() {
        if (null == instance) {
            synchronized (SplashManager.class) {
                instance = new SplashManager();
            }
        }
        return instance;
    }

    /**
     * Only the Huawei channel acts: server type 0 shows phone login, any other value hides it, and
     * the raw code is posted in EventUpdatePhoneBt.
     */
    private void updatePhoneLogin(int code) {
        if (AppConfig.isHuaweiChannel()) {
            if (code == 0) {
                CacheData.INSTANCE.setShowPhoneLogin(true);
            } else {
                CacheData.INSTANCE.setShowPhoneLogin(false);
            }
            EventUpdatePhoneBt event = new EventUpdatePhoneBt();
            event.setState(code);
            EventBus.getDefault().post(event);
        }

    }

    private boolean isLoadTimeout() {
        return (System.currentTimeMillis() - lastLoadTime) >= 30000;
    }

    /**
     * The listener is replaced before the busy check, so a second call during a load gets 0 and a
     * toast at once and, as the new listener, also the in-flight load's result.
     */
    private synchronized void requestDomain(final Activity activity, final UpdateCallback callback) {
        synchronized (SplashManager.class) {
            updateListener = callback;
            if (isLoadTimeout()) {
                loading = false;
            }
            if (loading) {
                notifyUpdate(0, callback);
                AppUtil.showToast("正在加载中，请稍候！");
                return;
            }
            Activity current = activity;
            if (null == current) {
                current = ActivityStack.getFragmentActivity();
            }
            loading = true;
            // -1 marks the configuration as not loaded until onSuccess saves the server type that
            // loadIfNeeded reads through getCheckIos.
            CommonUtils.saveCheckIos(-1);
            lastLoadTime = System.currentTimeMillis();
            RetrofitHelper.INSTANCE.reset();
            fetchUrlConfig(current, callback);
        }
    }

    // 开启广告服务，准备下载广告。
    private void startAdvertiseService(Context context, String advUrl, String advExceptionTime) {
        Intent adIntent = new Intent(context, AdvertiseService.class);
        adIntent.putExtra("advUrl", advUrl);
        adIntent.putExtra("advExceptionTime", advExceptionTime);
        context.startService(adIntent);
    }

    private void fetchUrlConfig(final Activity activity, final UpdateCallback callback) {
        ResultCallbackAdapter resultCallbackAdapter = new ResultCallbackAdapter() {

            @Override
            public void onFail(String msg, int code, int compatCode) {
                // Clears loading and reports 0 before counting the failure.
                loading = false;
                notifyUpdate(0, callback);
                failCount += 1;
                ToastUtils2.showMessage(msg);
                EventBus.getDefault().post(new EventDomainState(false));
                // From 0, failures 1 and 2 schedule a retry through requestDomain after 3 s and
                // the third does not.
                if (failCount < 3) { // 最多尝试三次
                    ActivityStack.mainHandler.postDelayed(() -> retry(activity, callback), 3000);
                }
            }

            private void retry(Activity retryActivity, UpdateCallback retryCallback) {
                requestDomain(retryActivity, retryCallback);
            }

            @Override
            public void onSuccess(Object result, String info, int count, int compatCode) {
                super.onSuccess(result, info, count, compatCode);
                loading = false;
                // A null result clears loading but notifies no one, so the caller's callback is
                // not called for this load.
                if (result == null) {
                    return;
                }
                UrlRespond urlRespond = (UrlRespond) result;
                // A serialization failure is only logged; the remaining settings are still
                // applied.
                try {
                    AppLog.logFlow("获取前缀链接结果信息：" + "存储");
                    Gson gs = new Gson();
                    String json = gs.toJson(urlRespond);
                    AppLog.logFlow("获取前缀链接结果信息：" + json);
                    AppConfig2.INSTANCE.setFishConfigInfo(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logFlow("获取前缀链接结果信息：" + "失败：" + e.getMessage());
                }

                // Server type 0 clears the check-server flag and any other value sets it; the same
                // code drives phone login and is saved for loadIfNeeded, where only -1 means not
                // loaded.
                int checkServerCode = urlRespond.getServerType();
                if (checkServerCode == 0) {
                    CacheData.INSTANCE.setCheckServer(false);
                } else {
                    CacheData.INSTANCE.setCheckServer(true);
                }
                updatePhoneLogin(checkServerCode);
                String baseUrl = urlRespond.getBaseUrl();
                // An empty base URL falls back to a fixed address chosen by server type; a
                // returned one always gets a slash appended.
                if (TextUtils.isEmpty(baseUrl)) {
                    if (checkServerCode == 0) {
                        baseUrl = "https://gateway.app.example/";
                    } else {
                        baseUrl = "https://h5.app.example/";
                    }
                } else {
                    baseUrl += "/";
                }
                Log.d("ZyDomestic_", "ZyDomestic_服务器类型:" + checkServerCode + " 男女包：" + urlRespond.getPkgGender() + " url:" + baseUrl);
                CommonUtils.saveHuaweiBaseUrl(activity, baseUrl);
                CommonUtils.saveCheckIos(checkServerCode);
                CommonUtils.savePkgGender(activity, urlRespond.getPkgGender());// 更新男女包标识
                CommonUtils.saveFishProtect(activity, urlRespond.getPrivacyProtection());
                CommonUtils.saveFishUserService(activity, urlRespond.getUserServiceAgreement());
                CommonUtils.saveFishChargeProtect(activity, urlRespond.getRechargeAgreement());
                CacheData.INSTANCE.setVipAgreement(urlRespond.getVipAgreement());// 保存VIP协议
                saveAdvertise(activity, urlRespond);
                // Reset again only after the new base URL and all settings are saved, then success
                // is reported.
                RetrofitHelper.INSTANCE.reset();
                notifyUpdate(1, callback);
            }
        };
        // A call within 1000 ms of the last allowed press sends nothing: loading is cleared and 0
        // reported.
        if (CommonUtils.isPressAllowed(1000)) {
            new FindPresenter().loadPrefixLink(new UrlRequest(CacheData.INSTANCE.getMUserId(), AppInfo.getVersionName(activity), "uia_tccl_xiaomi"), resultCallbackAdapter);
        } else {
            loading = false;
            notifyUpdate(0, callback);
        }
    }

    /**
     * @param context          上下文
     * @param advUrl           图片uri
     * @param advExceptionTime 活动时间
     * @description 准备下载
     */
    public void prepareAdvertise(Context context, String advUrl, final String advExceptionTime) {
        if (context == null) {
            context = ActivityStack.getApplication();
        }

        String filePath = AppDirectory.Companion.getInstance().getDirFile(AppDirectory.DirectoryType.images) + "/app_splash/advertise.jpg";// 得到文件路径

        String url = CacheData.INSTANCE.getAdvertisePictureUrl();
        boolean isExit = new File(filePath).exists();
        // Downloads when the file is missing or the new URL differs from the cached picture URL;
        // once saveAdvertise has cleared that URL to an empty string, any non-empty URL differs.
        if (!isExit || !url.equals(advUrl)) {
            AppLog.logDebug("需要下载广告图---" + filePath + "---" + url);
            startAdvertiseService(context, advUrl, advExceptionTime);
        } else {
            AppLog.logDebug("不需要下载广告图---" + filePath + "---" + url);
        }
    }

    /**
     * Calls fetchUrlConfig directly, skipping requestDomain's loading check and lastLoadTime; with
     * no listener and a null callback, the result is saved but reported to nobody.
     */
    public void reset(Activity activity) {
        failCount = 0;
        updateListener = null;
        RetrofitHelper.INSTANCE.reset();
        AppConfig.cachedDomain = null;
        CommonUtils.saveHuaweiBaseUrl(activity, null);
        CommonUtils.saveCheckIos(-1);
        CacheData.INSTANCE.setVipAgreement("");
        fetchUrlConfig(activity, null);
    }

    public void loadIfNeeded(Activity activity, UpdateCallback callback) {
        // Any saved server type other than -1 counts as loaded, so the callback gets 1 at once and
        // no request is made.
        if (CommonUtils.getCheckIos(activity) != -1) {
            if (null != callback) {
                callback.onUpdate(1);
            }
        } else {
            requestDomain(activity, callback);
        }
    }

}
