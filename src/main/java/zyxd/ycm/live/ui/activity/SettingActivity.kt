/*
 * Builds the settings screen: initView wires click listeners that open other screens, shows the
 * current version and asks the server for a version check. A successful check is cached in mInfo,
 * which the About entry later forwards to ActivityAboutApp. The account section's views depend on
 * the channel check and CacheData.isCheckServer. updateState sends a SayHelloInfo through
 * FindPresenter and, only on success, writes the matching state field in Constants.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppConfig
import app.chat.LogoutHelper
import app.request.ResultCallbackAdapter
import app.util.AppInfo
import util.Constants
import app.util.DateUtils
import app.util.AppLog
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.bean.VersionInfo
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import java.util.HashMap
import com.blankj.utilcode.util.SPUtils
import app.chat.PermissionRequester
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.page.NotifyMsgPage
import zyxd.ycm.live.page.YoungModelPage
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT

class SettingActivity : BaseActivity() {
    private val TAG = "SettingActivity"
    /**
     * Shared presenter used by checkUpdate; updateState builds its own local FindPresenter
     * instead.
     */
    private val findPresenter = FindPresenter()
    /**
     * Null until checkVersion succeeds, so opening About before a reply forwards an empty extras
     * map.
     */
    private var mInfo: VersionInfo? = null
    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_setting
    }

    override fun initData() {

    }

    override fun start() {
        val data = User()
        data.userId = CacheData.mUserId
    }

    /**
     * Three outcomes: channel check true with isCheckServer true hides bind-phone and shows the
     * reset button; channel check true with isCheckServer false changes nothing, leaving the
     * layout defaults; any other channel shows bind-phone and hides reset.
     */
    private fun initAccountView() {
        if (AppConfig.isHuaweiChannel()) {//如果华为渠道
            if (CacheData.isCheckServer) {
                findViewById<View>(R.id.bind_phone_ll).visibility = View.GONE
                findViewById<View>(R.id.btn_reset).visibility = View.VISIBLE
                findViewById<View>(R.id.btn_reset).setOnClickListener {
                    val url = CacheData.resetUrl
                    AppLog.logPrint("注销url = $url")
                    // The isEmpty check rules out both null and "", which is what makes the url!!
                    // below succeed.
                    if (!TextUtils.isEmpty(url)) {
                        AppUtil.jumpToMyWebPage(this, url!!, "注销", false)
                    }
                }
            }
        } else {
            findViewById<View>(R.id.bind_phone_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_reset).visibility = View.GONE
        }
    }

    private fun initBackView() {
        AppUtil.initBackView(this, "设置", 0, true, null)
    }

    private fun initRest() {

    }

    private fun initClickListener() {
        findViewById<View>(R.id.CommonUse).setOnClickListener {
            startActivity(Intent(this, FateAngelSetActivity::class.java))
        }
        // The lambda handed to the retention dialog posts CancelQuickMatchEvent before
        // LogoutHelper.logoutToLogin, then clears VideoDatingActivity.isMusicEnabled.
        findViewById<View>(R.id.btn_login_out).setOnClickListener { v: View? ->
            DialogHelper().loginOutRetentionDialog(
                this
            ) {
                EventBus.getDefault().post(CancelQuickMatchEvent())
                AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊")
                LogoutHelper.logoutToLogin(this, 1)
                VideoDatingActivity.isMusicEnabled = false
            }
        }
        findViewById<View>(R.id.layout_about_app).setOnClickListener { v: View? ->
            val map: HashMap<String, Any> = HashMap()
            // Each of the four fields is copied only when a version reply has arrived; otherwise
            // ActivityAboutApp receives no code, desc, url or title.
            if (mInfo != null) {
                map["code"] = mInfo!!.code
                map["desc"] = mInfo!!.desc
                map["url"] = mInfo!!.url
                map["title"] = mInfo!!.title
            }
            DateUtils.startActivityWithExtras(this, ActivityAboutApp::class.java, map, false)
        }
        findViewById<View>(R.id.layout_help_and_feedback).setOnClickListener { v: View? -> MFGT.gotoHelpActivity(this) }
        findViewById<View>(R.id.layout_black_list).setOnClickListener { v: View? -> MFGT.gotoActivityRelation(this, 4) }
        findViewById<View>(R.id.bind_phone_ll).setOnClickListener { v: View? -> DateUtils.startClassActivity(this, ActivityAccountManager::class.java, false) }
        // Opens the system app-details page for this package through a "package:" URI.
        // FLAG_ACTIVITY_NEW_TASK puts that page in its own task.
        findViewById<View>(R.id.layout_cache).setOnClickListener { view: View? ->
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }
        findViewById<View>(R.id.layout_price_set).setOnClickListener {
            MFGT.gotoVisualSettingActivity(this)
            // The tracking event fires only when CacheData.mSex is 1, after the navigation call.
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this, "click_ChargeSetting_InMyPage_Male")
            }
        }
        findViewById<View>(R.id.layout_beauty_set).setOnClickListener { v: View? -> openBeautySetting() }
        findViewById<View>(R.id.layout_verify).setOnClickListener {
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this, "click_Certification_InMyPage")
            }
            DateUtils.startActivityByName(this, null, "VerifyCentreActivity")
        }
    }

    private fun initHello() {
        //权限
        findViewById<View>(R.id.layout_private).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ActivityPrivateSet::class.java
                )
            )
        }
        findViewById<View>(R.id.infoSharingOfProctolLayout).setOnClickListener { v: View? -> AppUtil.jumpToMyWebPage(this, CacheData.infoSharingOfProctolUrl, "个人信息第三方共享清单", false) }
        findViewById<View>(R.id.personalInfoOfProctolLayout).setOnClickListener { v: View? -> AppUtil.jumpToMyWebPage(this, CacheData.personalInfoOfProctolUrl, "个人信息收集与使用清单", false) }
    }

    /**
     * Refuses with a toast while AppConfig.isInCall is true. Otherwise it requests CAMERA through
     * PermissionRequester and opens ActivityBeautyMan from the lambda passed to it. Any exception
     * thrown while starting that screen is caught and printed rather than propagated.
     */
    @SuppressLint("CheckResult")
    private fun openBeautySetting() {
        val sharedPreferences = getSharedPreferences("kotlin_demo_file", MODE_PRIVATE)
        val isWindow = sharedPreferences.getBoolean("iswindow", false)
        if (AppConfig.isInCall) {
            AppUtil.showToast("正在通话中，请稍后重试")
        } else {
            PermissionRequester.request(
                this, {
                    try {
                        DateUtils.startClassActivity(
                            this,
                            ActivityBeautyMan::class.java,
                            false
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, "android.permission.CAMERA"
            )
        }
    }

    private fun initAuth() {

    }

    private fun initLocation() {

    }

    private fun initNotifyMsg() {
        findViewById<LinearLayout>(R.id.notifyMsgLayout).setOnClickListener {
            startActivity(Intent(this, NotifyMsgPage::class.java))
        }
    }

    private fun initYoungModel() {
        findViewById<LinearLayout>(R.id.youngModelLayout).setOnClickListener {
            startActivity(Intent(this, YoungModelPage::class.java))
        }
    }

    /**
     * Of the three calls, only initHello registers anything; initAuth and initLocation have empty
     * bodies.
     */
    private fun initState() {
        initHello()
        initAuth()
        initLocation()
    }

    private fun updateHello() {

    }

    private fun updateAuth() {

    }

    private fun updateLocation() {

    }

    /**
     * type selects which field is committed after a successful send: 1 writes hello, 2 writes
     * auth, 3 writes location, and anything else writes nothing. For example, type 2 with auth 1
     * sets Constants.authState to 1 and calls updateAuth. On failure the call only logs, and
     * Constants stays as it was. All four values go to the server whatever type is.
     */
    private fun updateState(type: Int, hello: Int, auth: Int, location: Int, channel: Int) {
        val data = SayHelloInfo(
            CacheData.mUserId, hello, auth, location, channel, null, null, null, null
        )
        val findPresenter = FindPresenter()
        findPresenter.sendSayHello(data, object : ResultCallbackAdapter() {
            public override fun onFail(msg: String?, code: Int, any: Int) {
                super.onFail(msg, code, any)
                AppLog.logDebugTagged(TAG, "更新失败")
            }

            public override fun onSuccess(result: Any?, msg: String?, code: Int, any: Int) {
                super.onSuccess(result, msg, code, any)
                when (type) {
                    1 -> {
                        Constants.helloState = hello
                        updateHello()
                    }
                    2 -> {
                        Constants.authState = auth
                        updateAuth()
                    }
                    3 -> {
                        Constants.locationState = location
                        updateLocation()
                    }
                    else -> {}
                }
            }
        })
    }

    override fun initView() {
        // mInfo is reset before checkUpdate runs, so About carries no earlier reply until the new
        // check succeeds.
        mInfo = null;
        initAccountView();
        initBackView();
        initRest();
        initClickListener();
        // The country value, "CN" when unset, is only logged here.
        val systemCountry = SPUtils.getInstance().getString("sp_country", "CN")
        AppLog.logDebugTagged(TAG, "ActivityLifecycle——languageStatus = $systemCountry")
        val notifyMsgToast = findViewById<TextView>(R.id.aboutUsVersion)
        notifyMsgToast.text = "当前版本:" + AppInfo.getVersionName(this)
        checkUpdate()
        initState()
        initNotifyMsg()
        initYoungModel()
    }

    /**
     * Sends the app version, cached user id, device model and OS release. On success the result is
     * cast to VersionInfo and stored in mInfo. A nonzero code reveals aboutUsToast; a code of 0
     * leaves that view as the layout set it.
     */
    private fun checkUpdate() {
        val version = AppInfo.getVersionName(this)
        findPresenter.checkVersion(
            this, VersionCheck(
                "uia_tccl_xiaomi", version, CacheData.mUserId, "com.tcchangliao.yikuo", Build.MODEL, Build.VERSION.RELEASE, "4.0.0"
            ), object : ResultCallbackAdapter() {
                public override fun onFail(msg: String?, code: Int, any: Int) {
                    super.onFail(msg, code, any)
                    AppLog.logDebugTagged(TAG, "checkVersion fail:$msg")
                }

                public override fun onSuccess(result: Any?, msg: String?, code: Int, any: Int) {
                    super.onSuccess(result, msg, code, any)
                    val info = result as VersionInfo
                    mInfo = info
                    AppLog.logDebugTagged(TAG, "版本更新--设置页= $info")
                    if (info.code != 0) {
                        findViewById<View>(R.id.aboutUsToast).visibility = View.VISIBLE
                    }
                }
            })
    }
}
