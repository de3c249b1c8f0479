/*
 * Launch screen. onCreate records the first install time and parses any offline push payload, then
 * either shows the agreement dialog or goes straight to startLogin. startLogin initialises
 * analytics and may finish at once, or jump to home for a notification tap by the same logged-in
 * user. Otherwise it starts AppInitializer on an IO coroutine and lets initShowAdvPage choose
 * between the ad page and login. Back presses are swallowed.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.util.AppConfig
import app.chat.AppInitializer
import app.chat.LoginAgreementDialog
import app.chat.UmengHelper
import app.push.PushMessageHelper
import app.util.AppCoroutines
import app.util.AppConfig2
import util.Constants
import app.util.DateUtils
import app.util.AppLog
import app.util.UserInfo2
import com.jaltavel.baselibrary.track.TrackAgent
import zyxd.ycm.live.base.MyBaseActivity2
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

class SplashActivity : MyBaseActivity2() {
    private val TAG = "启动页："

    // 比较日期大小
    private fun comparisonDate(serverTime: String?): Boolean {
        // Compares the strings with String.compareTo against the current epoch millis as text. For
        // example, "9000" against "8000" is positive, so the result is true. A null serverTime
        // throws at !!, which is caught, so the result stays false.
        var istrue = false
        try {
            // 过期时间与当前时间进行比较
            val lastComparison = serverTime!!.compareTo(System.currentTimeMillis().toString())
            if (lastComparison >= 0) {
                istrue = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.logDebugTagged(TAG, "比较日期大小异常：$e")
        }
        return istrue
    }

    /**
     * 开屏链接有效且未过期时展示开屏广告页
     */
    private fun initShowAdvPage() {
        // Both a non-empty splash URL and a non-blank expiration time are required. When
        // comparisonDate returns true (the value named isExpired), the ad page opens; every other
        // path goes to login.
        val serverTime = CacheData.advertiseExpirationTime
        val uri = AppConfig2.getSplashUrl()
        AppLog.logFlow("当前开屏的链接：$uri")
        if (!TextUtils.isEmpty(uri) && serverTime != null && serverTime.isNotBlank()) {
            val isExpired = comparisonDate(serverTime)
            if (isExpired) {
                // 闪屏未过期
                AppLog.logDebugTagged(TAG, "闪屏未过期")
                jumpAdvertiseActivityPage()
            } else {
                // 闪屏过期了,正常回到登录页面进行注册登录
                jumpToLoginPage()
            }
        } else {
            // 正常回到登录页面进行注册登录
            jumpToLoginPage()
        }
    }

    /**
     * 跳转原生-开屏广告页
     */
    private fun jumpAdvertiseActivityPage() {
        AppLog.logDebugTagged(TAG, "跳转闪屏广告页")
        DateUtils.startClassActivity(this, AdvertiseActivity::class.java, true)
    }

    /**
     * 跳转原生-登录注册页
     */
    private fun jumpToLoginPage() {
        AppLog.logDebugTagged(TAG, "跳转登录注册页")
        AppUtil.startLoginActivity(this, null, true, 9)
    }

    /**
     * Analytics start before the answerFinish check, so they run even when the screen finishes
     * right away.
     */
    private fun startLogin() {
        UmengHelper.startInit(this, 0)
        if (!AppConfig.isBaiduChannel()) {
            TrackAgent.init(AppConfig.secretKey, "uia_tccl_xiaomi")
        }
        // When answerFinish is false, the activity closes without going anywhere.
        if (!Constants.answerFinish) {
            AppLog.logFlow("开屏页 !Constants.answerFinish")
            finish()
            return
        }
        // A notification tap goes straight home only when the user is logged in, the myselfId
        // extra (0 if absent) equals CacheData.mUserId, and the userId extra is not
        // "notify_tips_new". That return skips AppInitializer and the ad or login choice; every
        // other case falls through.
        if (DateUtils.isFromNotify(intent)) {
            AppLog.logFlow("开屏页 isFromNotify")
            if (UserInfo2.loginState) {
                val tempUserId = intent.getLongExtra("myselfId", 0)
                val notifyUserId = intent.getStringExtra("userId")
                val cacheData = CacheData
                AppLog.logFlow("开屏页 loginState：" + cacheData.mUserId + "_" + tempUserId + "_" + notifyUserId)
                if (cacheData.mUserId == tempUserId && !TextUtils.equals(notifyUserId, "notify_tips_new")) {
                    AppLog.logFlow("开屏页 当前的用户id和通知栏用户id:${cacheData.mUserId} _$notifyUserId")
                    AppUtil.startHomeActivity(this, intent)
                    return
                }
            }
        }
        AppLog.logFlow("开屏页 next")
        // Initialisation runs in the background while navigation continues on the main thread.
        AppCoroutines.launchOnIo {
            AppInitializer.getInstance().init("splash")
        }
        initShowAdvPage()
    }

    /**
     * super is not called, so pressing back on this screen does nothing.
     */
    override fun onBackPressed() {
        AppLog.logDebugTagged(TAG, "退出应用")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        AppLog.logDebugTagged(TAG, TAG + "onCreate:uia_tccl_xiaomi")
        AppLog.logFlow("开屏页 onCreate")
        // Stored in BusinessHelper so later screens can read the payload after this activity is
        // gone.
        BusinessHelper.messageBean = PushMessageHelper.parseOfflineMessage(intent)
        //记录数据存储----安装时间
        val cacheData = CacheData
        // Written only while still 0, so it keeps the time of the first launch.
        if (cacheData.appInstallTime == 0L) {
            cacheData.appInstallTime = System.currentTimeMillis()
        }
        // Confirming saves the flag, so later launches skip the dialog; declining finishes the
        // activity.
        if (!AppConfig2.isShowStartAgreement()) {
            LoginAgreementDialog()
                .showConfirmDialog(this, "同意并继续", "不使用并退出") { isConfirm ->
                    if (isConfirm) {
                        AppConfig2.setShowStartAgreement(true)
                        startLogin()
                    } else {
                        finish()
                    }
                }
        } else {
            startLogin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        // The flags are reapplied on every onStart, so the screen returns to full screen with
        // navigation hidden after coming back to it.
        super.onStart()
        // 标准沉浸式
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        AppLog.logFlow("开屏页 onStart")
    }
}
