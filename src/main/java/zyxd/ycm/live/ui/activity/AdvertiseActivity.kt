/*
 * Splash screen that shows a locally stored splash image with a skip countdown, then hands off to
 * the login and registration flow. onCreate runs ChannelConfig2.logoutAndRestart with the login
 * state, then initData builds the image path, reads the jump URL from CacheData and posts the
 * countdown on the shared main handler one second later. initView shows the image and wires the
 * skip and image taps. The countdown reaching zero, the skip tap and the image tap each remove the
 * runnable before leaving, and onDestroy removes it again.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ChannelConfig2
import app.chat.VerifyNavigator
import com.tcchangliao.yikuo.R
import app.login.SplashHelper
import app.util.ActivityStack
import app.util.AppDirectory
import app.util.AppLog
import app.util.CommonUtils
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.MyBaseActivity2
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.ClickProxy
import zyxd.ycm.live.web.MyWebPage

/**
 * 启动闪屏页面
 */
class AdvertiseActivity : MyBaseActivity2() {
    val TAG = "InitAdvActivity"

    //本地文件路径
    private var advLocalPicUrl: String? = ""

    //点击图片跳转的地址
    private var advJumpUrl: String? = ""

    //定时任务
    private lateinit var taskRunnable: Runnable

    private fun initData() {
        //获取本地图片路径
        advLocalPicUrl = AppDirectory.getInstance()
            .getDirPath(AppDirectory.DirectoryType.images) + "/app_splash/" + "advertise.jpg"

        //获取点击图片跳转的地址
        advJumpUrl = CacheData.advertiseJumpUrl

        initTaskRunnable()
        // The first tick runs one second after creation.
        ActivityStack.mainHandler.postDelayed(taskRunnable, 1000)
    }

    /**
     * 初始化定时任务
     */
    private fun initTaskRunnable() {
        // Trace: the count starts at 4 and each run decrements it first, so the ticks at 1s, 2s,
        // 3s and 4s show "跳过3s", "跳过2s", "跳过1s" and "跳过0s", and the 4s tick navigates.
        var nowCount = 4
        taskRunnable = object : Runnable {
            override fun run() {
                nowCount--
                if (nowCount in 0..4) {
                    findViewById<TextView>(LiveR.id.splash_jump_time).text = "跳过${nowCount}s"

                }
                if (nowCount == 0) {
                    AppLog.logDebugTagged(TAG, "倒计时结束进入登录注册页---$nowCount")
                    removeTaskRunnable()
                    jumpToLoginPage()
                }
                // Each run posts itself again one second later on the same shared handler.
                ActivityStack.mainHandler.postDelayed(this, 1000)
            }

        }
    }

    private fun initView() {
        loadGlideBg()
        jumpNextClick()
        jumpAdvertiseWebViewPage()
    }

    /**
     * 跳转广告详情页面
     */
    private fun jumpAdvertiseWebViewPage() {
        if (advJumpUrl.isNullOrBlank()) {
            // With a null or blank URL the image ignores taps and no listener is set.
            findViewById<ImageView>(LiveR.id.splash_img_bg).isClickable = false
            return
        }
        findViewById<ImageView>(LiveR.id.splash_img_bg).isClickable = true
        findViewById<ImageView>(LiveR.id.splash_img_bg).setOnClickListener(ClickProxy {
            AppLog.logDebugTagged(TAG, "背景点击事件");
            AppUtil.trackEvent(this, "click_SplashScreen")
            removeTaskRunnable()
            val params: HashMap<String, String?> = HashMap()
            params["myWebUrl"] = advJumpUrl
            // Tells the web page whether a logged-in user is present, as "Home", or not, as
            // "Login".
            if (CacheData.isLogin) params["splashAdvertise"] = "Home" else params["splashAdvertise"] = "Login"
            CommonUtils.startActivityWithExtras(
                this,
                MyWebPage::class.java, params, true
            )
        })
    }

    /**
     * 跳转页面按钮跳转点击事件
     */
    private fun jumpNextClick() {
        findViewById<LinearLayout>(LiveR.id.splash_jump_time_ll).setOnClickListener(ClickProxy {
            AppLog.logDebugTagged(TAG, "跳过点击事件");
            AppUtil.trackEvent(this, "click_SplashScreen_JumpBT")
            removeTaskRunnable()
            jumpToLoginPage()
        })
    }

    /**
     * 跳转到登录页
     */
    fun jumpToLoginPage() {
        AppLog.logDebugTagged(TAG, "跳转登录注册页");
        // Used both when the countdown ends and when skip is tapped.
        VerifyNavigator.navigate(this, 9, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logDebugTagged(TAG, TAG + "onCreate:uia_tccl_xiaomi");
        CommonUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_splash_qixi)
        // Runs before initData, so the countdown is scheduled only after this call returns.
        ChannelConfig2.logoutAndRestart(this, CacheData.isLogin)
        initData()
        initView()
    }

    /**
     * super is not called, so back does not close the screen; it only stops the countdown, leaving
     * the user here until they tap skip or the image.
     */
    override fun onBackPressed() {
        AppLog.logDebugTagged(TAG, "退出应用");
        removeTaskRunnable()
    }

    /**
     * 从本地加载图片到imageView上面
     */
    private fun loadGlideBg() {
        // The path is only logged here; SplashHelper is given just the activity to show the image.
        AppLog.logDebugTagged(TAG, "加载本地闪屏图片$advLocalPicUrl");
        //显示在imageView上面
        SplashHelper.getInstance().showSplashImage(this)
    }

    /**
     * 移除定时任务
     */
    fun removeTaskRunnable() {
        AppLog.logDebugTagged(TAG, "移除定时任务");
        // taskRunnable is lateinit, so this must not run before initData has called
        // initTaskRunnable.
        ActivityStack.mainHandler.removeCallbacks(taskRunnable)
    }


    override fun onDestroy() {
        super.onDestroy()
        removeTaskRunnable()
        AppLog.logDebugTagged(TAG, "onDestroy");
    }

}
