/*
 * Runs the app's third-party SDK startup on an IO coroutine and wires app-wide callbacks.
 * startInit decides whether to run: it throttles non-zero types to one run per three seconds
 * through lastInitTime. initSdks then brings up analytics, crash reporting, one-key login, push,
 * the HTTP cache, tracking and face verification, and the init steps catch their own exceptions.
 * It also registers handlers that send call events, IM payloads and back events on to CallComing
 * and CallNotifier. onLogout clears the throttle and the cached LoginHelper, so the next start
 * repeats the full startup.
 */
package app.chat

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.http.HttpResponseCache
import app.chat.helper.EmojiCache as RoomChangeListener
import app.util.ActivityStack
import app.util.AppConfig
import app.util.AppContextHolder
import app.util.AppCoroutines
import app.util.AppInfo
import app.util.AppLog
import app.util.AppConfig3 as UserSession
import app.manager.ActivityTracker
import app.manager.AntiCheatManager
import app.manager.EventCallbackHolder
import app.manager.MessageCallbackHolder
import app.push.OfflinePushAgent
import app.tracking.UploadStrategy as TrackType
import app.tracking.TrackerConfig
import uiconfig.UiConfigBuilder
import plugin.PluginLoader
import pluginconfig.PluginConfig
import com.alipay.face.api.ZIMFacade
import com.shlogin.sdk.OneKeyLoginManager
import com.tcchangliao.yikuo.R
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.conversation.CallComing
import com.jaltavel.baselibrary.bean.ImMsgInfo
import com.jaltavel.baselibrary.eventbus.EventCallData
import com.jaltavel.baselibrary.track.TrackAgent
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint
import login.LoginHelper
import login.LoginHelperImpl
import java.io.File
import zyxd.ycm.live.App
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.SplashActivity
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.HuaWeiTrackUtils
import zyxd.ycm.live.utils.OaidUtil

/**
 * * 功能描述: 友盟初始化帮助类
 */
object UmengHelper {

    /**
     * Built lazily by getLoginHelper and kept until releaseLoginHelper clears it.
     */
    private var loginHelper: LoginHelper? = null
    /**
     * Time in milliseconds of the last accepted start for a non-zero type; 0 means none since
     * launch or logout.
     */
    private var lastInitTime: Long = 0

    private fun subscribeCallEvents() {
        EventCallbackHolder.setEventCallback { data ->  handleCallEvent(data) }
    }

    private fun handleCallEvent(data: EventCallData) {
        AppLog.logFlow("来电消息处理 电话操作类型 接收通话消息home")
        CallComing.acceptCallEvent(ActivityStack.getFragmentActivity(), data)
    }

    private fun subscribeImMessages() {
        MessageCallbackHolder.setMessageCallback { payload -> handleImMessage(payload) }
    }

    private fun handleImMessage(payload: Any?) {
        // A payload of any other type becomes null and is still forwarded.
        val info = payload as? ImMsgInfo
        CallNotifier.getInstance().onPushReceived(AppContextHolder.getContextRef(), info)
    }

    private fun subscribeLogout() {
        ActivityTracker.setBackCallback { payload -> handleLogout(payload) }
    }

    private fun handleLogout(payload: Any?) {
        // Runs from ActivityTracker's back callback; the payload is ignored.
        CallNotifier.getInstance().launchAnswerIfPending()
    }

    /** 初始化一键登录SDK */
    private fun initOneKeyLogin(context: Context) {
        try {
            val smsTestMessage = AppConfig.getSmsTestMessage()
            OneKeyLoginManager.getInstance().setDebug(false)
            // The result is only logged, and a thrown exception is caught, so initSdks carries on
            // either way.
            OneKeyLoginManager.getInstance().init(context, smsTestMessage) { code, result -> onOneKeyLoginResult(code, result) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onOneKeyLoginResult(code: Int, result: String?) {
        AppLog.logErrorTagged("VVV", "初始化： code==$code   result==$result")
    }

    /** 初始化埋点 */
    private fun initTrackerPoint() {
        try {
            // Tracking is configured for real-time upload.
            val trackerConfig = TrackerConfig().setType(TrackType.REAL_TIME.value())
            TrackerPoint.getInstance().init(trackerConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** After a logout the next login starts the SDKs again. */
    fun onLogout() {
        // Resetting to 0 lets the next startInit run at once instead of being throttled.
        lastInitTime = 0
        releaseLoginHelper()
    }

    fun releaseLoginHelper() {
        loginHelper?.release()
        loginHelper = null
    }

    /** 开始初始化 */
    fun startInit(context: Context, type: Int) {
        // Type 0 always runs and leaves lastInitTime untouched.
        if (type == 0) {
            AppCoroutines.launchOnIo {
                initSdks(context, type)
            }
            return
        } else {
            // 3秒内重复调用则忽略
            if (lastInitTime != 0L) {
                // Example: a start accepted at 10000 ms makes a call at 11500 be dropped (1500 <
                // 3000) without moving the timestamp, so a call at 14000 runs and records 14000.
                if (System.currentTimeMillis() - lastInitTime < 3000) {
                    AppLog.logFlow("开始初始化，启动,已经初始化")
                    return
                } else {
                    lastInitTime = System.currentTimeMillis()
                }
            }
            // This is the first non-zero-type call since launch or logout.
            if (lastInitTime == 0L) {
                lastInitTime = System.currentTimeMillis()
            }
        }
        AppCoroutines.launchOnIo {
            AppLog.logPrint("开始初始化，启动")
            initSdks(context, type)
        }
    }

    /** 初始化阿里云金融认证SDK */
    fun initFaceVerify() {
        try {
            AppLog.logDebug("初始化阿里云金融认证SDK--开始--")
            ZIMFacade.install(AppContextHolder.getApplicationRef())
        } catch (e: Exception) {
            AppLog.logFlow("初始化阿里云金融认证SDK--异常= ${e.message}")
        }
    }

    fun initUiConfig() {
        try {
            UiConfigBuilder
                    .builder()
                    .setNavColor(Color.TRANSPARENT)
                    .setLogoVisible(true)
                    .setSloganVisible(true)
                    .setPrivacyVisible(true)
                    .setPhoneVisible(true)
                    .setTimeout(2000)
                    .setLogoRes(R.mipmap.app_icon)
                    .setLaunchActivity(SplashActivity::class.java)
                    .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 初始化网络缓存 */
    fun initHttpCache() {
        try {
            // 128 MiB, which is 134,217,728 bytes, stored under cacheDir/http;
            // HttpResponseCache.install makes it the default response cache for HttpURLConnection.
            val cacheSize = (128 * 1024 * 1024).toLong()
            val httpCacheDir = File(App.getContext().applicationContext.cacheDir, "http")
            HttpResponseCache.install(httpCacheDir, cacheSize)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onAttachContext(context: Context) {
        return
    }

    fun initPluginWithActivity(activity: Activity) {
        try {
            val config = PluginConfig()
            config.setDebuggable(false)
            PluginLoader.init(AppContextHolder.getApplicationRef(), config, activity)
        } catch (e: Exception) {

        }
    }

    fun getLoginHelper(context: Context): LoginHelper {
        try {
            if (loginHelper == null) {
                // The instance is built on the first request and reused until it is released.
                synchronized(UmengHelper::class.java) {
                    loginHelper = LoginHelperImpl(context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return loginHelper!!
    }

    /** 初始化崩溃SDK */
    fun initBugly() {
        try {
            val app = App
            // The channel and package name are fixed strings, and the user ID is reported as text.
            val strategy = CrashReport.UserStrategy(app.getContext())
            strategy.setAppChannel("uia_tccl_xiaomi")
            strategy.setAppVersion(AppInfo.getVersionName(app.getContext()))
            strategy.setAppPackageName("com.tcchangliao.yikuo")
            strategy.setDeviceModel(AppInfo.getDeviceModel())
            CrashReport.initCrashReport(app.getContext(), AppConfig.getSdkAppId(), AppConfig.buglyDebug, strategy)
            CrashReport.setUserId("${UserSession.mUserId}")
            AppLog.logFlow("初始化Bugly参数--appId= ${AppConfig.getSdkAppId()}--userId= ${UserSession.mUserId}")
            AppLog.logDebug("初始化Bugly参数--appChannel= uia_tccl_xiaomi--appVersion= ${AppInfo.getVersionName(app.getContext())}")
            AppLog.logDebug("初始化Bugly参数--appPackageName= com.tcchangliao.yikuo--deviceModel=${AppInfo.getDeviceModel()}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 初始化统计 和 崩溃 SDK */
    fun initAnalytics(context: Context) {
        try {
            TrackAgent.initUm()
            OaidUtil.initByUm(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Bugly and the UI config still run when the analytics calls throw, because they sit
        // outside the try above.
        initBugly()
        initUiConfig()
    }

    fun startDataSync() {
        try {
            AntiCheatManager.getInstance().initialize()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initPushService(context: Context) {
        try {
            WeChatApi.register(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initSdks(context: Context, type: Int) {
        AppLog.logPrint("风控sdk--开始加载")
        // Analytics, data sync and offline push run only when AppInit reports no check server.
        // Data sync also needs type 0, and push needs a logged-in user.
        if (!AppInit.getInstance().isCheckServer()) {
            AppLog.logPrint("风控sdk--正式服加载")
            initAnalytics(context)
            if (type == 0) startDataSync()
            if (CacheData.isLogin) OfflinePushAgent.getInstance().initPush(AppContextHolder.getContextRef().applicationContext)
        }
        // The steps from here on run on every start, whatever the server check returned.
        initOneKeyLogin(context)
        initPushService(context)
        initHttpCache()
        initTrackerPoint()
        onAttachContext(context)
        subscribeImMessages()
        subscribeLogout()
        subscribeCallEvents()
        initFaceVerify()
        RoomChangeListener.init()
        // Plugins are loaded with an Activity, so a plain Context skips them.
        if (context is Activity) {
            initPluginWithActivity(context)
        }
        HuaWeiTrackUtils.getTrackId()
    }
}
