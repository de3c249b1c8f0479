/*
 * Drives the login screen: on creation it uses the cached login and verification state to decide
 * whether to forward the user to the main or verification screens, or to show the login options.
 * initView runs first inside processIntentData, and its verify checks set startVerify, which
 * decides whether the quick-login or the phone/WeChat panel is set up at all. The isCheck
 * agreement flag gates the phone, WeChat and quick-login buttons through checkHuaWei. SDK setup
 * waits for the permission result that arrives over EventBus. onResume re-applies the
 * channel-dependent visibility of the phone, WeChat and customer-service rows each time the page
 * returns.
 */
package zyxd.ycm.live.ui.activity

import callback.TitleBackEvent
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.AppInitializer
import app.chat.ChannelConfig2
import app.chat.HomeDialogManager
import app.chat.LoginBackgroundScroller
import app.chat.PermissionRequester
import app.chat.UmengHelper
import app.chat.VerifyNavigator
import app.chat.WeChatApi
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.HelloCfgList
import com.jaltavel.baselibrary.bean.ImSig
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.eventbus.EventPermission
import com.jaltavel.baselibrary.eventbus.EventUpdatePhoneBt
import com.jaltavel.baselibrary.track.TrackAgent
import app.dynamic.event.CloseEvent
import app.listener.LikeUpdateListener
import app.login.LoginPageManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import share.IntentHandler
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.PrefCache
import app.util.ToastUtils2
import zyxd.ycm.live.R
import com.tcchangliao.yikuo.R as AppR
import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HomePresenter
import zyxd.ycm.live.mvp.presenter.LoginPresenter
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.AgreementDialog
import zyxd.ycm.live.ui.view.MyScrollView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.IMFunc
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * 登录页
 */
class LoginActivity : MyBaseActivity(), LikeUpdateListener {

    private val logTag = "LoginActivity"
    var code = 0
    var path = ""
    /**
     * Only attached to the page in onCreate; the view callbacks it delivers land in the empty
     * overrides further down.
     */
    private val mPresenter: HomePresenter by lazy { HomePresenter() }
    private val mLoginPresenter: LoginPresenter by lazy { LoginPresenter() }
    /**
     * Whether the agreement checkbox is ticked; it starts false for each new page. While it is
     * false and feature three is enabled, checkHuaWei refuses the phone, WeChat and quick-login
     * buttons.
     */
    private var isCheck: Boolean = false
    /**
     * Set by startMyVerify or startNewMyVerify when they take over; initView then returns before
     * handleLoginFlow, so neither login panel is prepared.
     */
    private var startVerify = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        CommonUtils.setTransparentStatusBar(this)
        setContentView(AppR.layout.tccl_login_layout)
        AppUtil.recycleOnLoginPage()

        // Registered before processIntentData starts any permission request in initBase, so the
        // EventPermission result has a receiver; unregistered in onDestroy.
        EventBus.getDefault().register(this)
        Log.d(logTag, "${logTag}domestic_ onCreate:uia_tccl_xiaomi height:${findViewById<ImageView>(R.id.login_img_bg).height}")

        ChannelConfig2.initLoginState(this, CacheData.isLogin)
        setupIntentHandlers()
        clearInviteUserId()

        // Runs all routing and view setup and may call finish(), so code after it in onCreate
        // cannot assume the page stays open.
        processIntentData()
    }

    fun initData() {
        CacheData.wxlogin = 0
    }

    fun initView() {
        val bundle = intent.extras

        // Done before the logged-in check, so the agreement handling, permission request and
        // button listeners are set up even when the page goes on to forward the user.
        initBase()

        val isLogin = CacheData.isLogin
        // A logged-in user with a cached account is forwarded without any verification check or
        // login panel.
        if (isLogin && !TextUtils.isEmpty(CacheData.account)) {
            handleLoggedInState(bundle)
            return
        }

        AppLog.logDebug("是否是验证返回来的：${AppConfig.fromMyVerify} 实名认证状态${CacheData.verifyType}")
        PrefCache.getInstance().putString("myNickName", "")
        // verifyType 1 selects the newer check, which looks only at real-name state and sex; any
        // other value uses the real-name plus video check.
        if (CacheData.verifyType == 1) {
            startNewMyVerify()
        } else {
            startMyVerify()
        }
        if (startVerify) return

        // Reached with isLogin true only when the account is empty, because the
        // logged-in-with-account case returned above. A bundle without extKey takes neither branch
        // and falls through to handleLoginFlow.
        if (isLogin) {
            if (bundle != null) {
                val extKey = bundle.getString("extKey")
                if (extKey != null) {
                    AppLog.logDebugTagged("zdynr", extKey)
                    val mIntent = Intent(this, MainActivity::class.java)
                    mIntent.putExtra("tuisong", extKey)
                    startActivity(mIntent)
                    finish()
                }
            } else {
                VerifyNavigator.navigateWithFlag(this, 6, true, 4)
            }
        }

        handleLoginFlow()
    }

    // ==================== 登录相关 ====================
    private fun handleLoginFlow() {
        initEventCallback()
        // The token is logged only as *** or an empty string, so its value stays out of the log.
        AppLog.logDebugTagged(
            logTag,
            "快捷登录查看状态--id--${CacheData.mUserId}--token--${if (TextUtils.isEmpty(CacheData.mToken)) "" else "***"}--loginState--${CacheData.loginVerifyState}"
        )

        // Quick login needs all three: a nonzero user id, a non-empty token and loginVerifyState
        // 5. Otherwise only the regular login panel login_lin2 is shown.
        if (CacheData.mUserId.toLong() != 0L
            && !TextUtils.isEmpty(CacheData.mToken)
            && CacheData.loginVerifyState == 5) {
            findViewById<LinearLayout>(R.id.login_lin1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.login_lin2).visibility = View.GONE
            findViewById<TextView>(R.id.login_name).text = CacheData.mNick
            ImageLoader.loadWithCache(findViewById(R.id.login_img), CacheData.mAvatar)
            quickLogin()
        } else {
            findViewById<LinearLayout>(R.id.login_lin1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.login_lin2).visibility = View.VISIBLE
        }
    }

    @SuppressLint("CheckResult")
    private fun checkCameraPermission() {
        // On channels in the Baidu list the permission prompt appears only until
        // permissionLoginStatus is set, after which the SDKs start at once; every other channel
        // asks each time.
        if (ChannelConfig2.isContainedInBaiduList()) {
            if (!CacheData.permissionLoginStatus) {
                checkCameraPermissionNew()
            } else {
                initSdkData()
            }
        } else {
            checkCameraPermissionNew()
        }
    }

    @SuppressLint("CheckResult")
    private fun checkCameraPermissionNew() {
        // Set before the request, so later visits on Baidu-list channels go straight to
        // initSdkData; the outcome arrives in eventPermissions.
        CacheData.permissionLoginStatus = true
        AppLog.logFlow("${logTag}申请权限")
        PermissionRequester.requestPermissions(this)
    }

    // ==================== 已登录处理 ====================
    private fun handleLoggedInState(bundle: Bundle?) {
        // A push payload in extKey is forwarded to MainActivity as tuisong. Without one, vivo
        // devices also go to MainActivity with the fixed value vivo and others go through
        // VerifyNavigator. The last navigateWithFlag argument differs per call site: 2 here, 3
        // with no extras, 4 in initView.
        if (bundle != null) {
            val extKey = bundle.getString("extKey")
            if (extKey != null) {
                Log.e("zdynr", extKey)
                val mIntent = Intent(this, MainActivity::class.java)
                mIntent.putExtra("tuisong", extKey)
                startActivity(mIntent)
                finish()
            } else {
                if (IMFunc.isBrandVivo()) {
                    val mIntent = Intent(this, MainActivity::class.java)
                    mIntent.putExtra("tuisong", "vivo")
                    startActivity(mIntent)
                    finish()
                } else {
                    VerifyNavigator.navigateWithFlag(this, 6, true, 2)
                }
            }
        } else {
            VerifyNavigator.navigateWithFlag(this, 6, true, 3)
        }
    }

    private fun quickLogin() {
        // Only installs the click handler; on tap the agreement gate runs first, then
        // AppInitializer setup, then the user-id login.
        findViewById<ImageView>(R.id.login_next).setOnClickListener {
            if (checkHuaWei()) return@setOnClickListener
            AppInitializer.getInstance().init("login")
            AppUtil.trackEvent(this, "click_LogInImmediatelye_InLoginPage")
            val manager = LoginPageManager(this)
            manager.loginWithUserId(this)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initBase() {
        val loginParent = findViewById<LinearLayout>(R.id.login_parent)
        val checkIcon = findViewById<ImageView>(R.id.login_check_icon_click)

        // With feature three on, a user who has not agreed gets the agreement dialog path. A user
        // who already agreed gets the permission request and a visible checkbox, which isCheck
        // leaves unticked on a fresh page.
        if (ChannelConfig2.isFeatureThreeEnabled()) {
            if (!CacheData.isAgree) {
                showAgreeDialog()
            } else {
                checkCameraPermission()
                checkIcon.visibility = View.VISIBLE
                if (isCheck) {
                    checkIcon.setImageResource(AppR.mipmap.tccl_app_login_check_icon)
                }

                // Unticking clears isCheck only; CacheData.isAgree stays true once set, so the
                // agreement dialog is not offered again on later visits.
                loginParent.setOnClickListener {
                    if (!isCheck) {
                        isCheck = true
                        CacheData.isAgree = true
                        checkIcon.setImageResource(AppR.mipmap.tccl_app_login_check_icon)
                    } else {
                        isCheck = false
                        checkIcon.setImageResource(AppR.mipmap.tccl_app_login_uncheck_icon)
                    }
                }
            }
        } else {
            checkCameraPermission()
        }

        findViewById<TextView>(R.id.login_user_agreement).setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 2)
        }

        findViewById<TextView>(R.id.login_user_private).setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 1)
        }

        findViewById<ImageView>(R.id.loginByPhone).setOnClickListener { initPhoneBt() }

        // Shows the pressed overlay while the finger is down and returns false, so the click
        // listener set above still fires.
        findViewById<ImageView>(R.id.loginByPhone).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) findViewById<View>(R.id.phonePress).visibility = View.VISIBLE
            if (event.action == MotionEvent.ACTION_UP) findViewById<View>(R.id.phonePress).visibility = View.GONE
            false
        }

        findViewById<ImageView>(R.id.loginByWx).setOnClickListener { initWeChatBt() }
        findViewById<ImageView>(R.id.loginByWx).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) findViewById<View>(R.id.wxPress).visibility = View.VISIBLE
            if (event.action == MotionEvent.ACTION_UP) findViewById<View>(R.id.wxPress).visibility = View.GONE
            false
        }
    }

    // ==================== 事件回调初始化 ====================
    private fun initEventCallback() {
        // Routes actions raised on the verification screens to the same handlers as this page's
        // buttons, so checkHuaWei applies to them too; unknown events are ignored.
        VerifyNavigator.setVerifyCallback { eventType ->
            when (eventType) {
                TitleBackEvent.LOGIN_BY_WE_CHAT -> initWeChatBt()
                TitleBackEvent.LOGIN_BY_PHONE -> initPhoneBt()
                TitleBackEvent.USER_PROTOCOL -> MFGT.gotoWebAgentActivity(this, 2)
                TitleBackEvent.PRIVACY_POLICY -> MFGT.gotoWebAgentActivity(this, 1)
                else -> {}
            }
        }
    }

    // ==================== SDK初始化 ====================
    private fun initSdkData() {
        UmengHelper.startInit(this, 0)
        // Umeng always starts here, while TrackAgent is skipped on channels that report tracking
        // disabled.
        if (!ChannelConfig2.isTrackDisabledChannel()) {
            TrackAgent.init(ChannelConfig2.getSecretKey(), "uia_tccl_xiaomi")
        }
    }

    // ==================== 登录按钮处理 ====================
    private fun initPhoneBt() {
        if (checkHuaWei()) return
        VerifyNavigator.navigate(this@LoginActivity, 7, false)
    }

    private fun initPhoneBtResult(code: Int) {
        if (code == 1) {
            VerifyNavigator.navigate(this@LoginActivity, 7, false)
        } else {
            AppUtil.showToast("网络异常，请稍后重试！")
        }
    }

    private fun initPhoneBtView() {
        val loginPhoneParent = findViewById<FrameLayout>(R.id.loginPhoneParent)

        // On Huawei-channel builds the phone row follows CacheData.showPhoneLogin; on every other
        // channel it is always shown.
        if (ChannelConfig2.isHuaweiChannel()) {
            if (CacheData.showPhoneLogin) {
                loginPhoneParent.visibility = View.VISIBLE
            } else {
                loginPhoneParent.visibility = View.GONE
            }
        } else {
            loginPhoneParent.visibility = View.VISIBLE
        }
    }

    private fun initWeChatBt() {
        if (checkHuaWei()) return

        // The login request is sent only when the WeChat client is installed; otherwise the user
        // gets a toast and nothing else happens.
        if (!WeChatApi.isInstalled(this)) {
            showToast("您还未安装微信客户端！")
        } else {
            loginByWechat()
        }
    }

    private fun initWeChatBtResult(code: Int) {
        if (code == 1) {
            loginByWechat()
        } else {
            AppUtil.showToast("网络异常，请稍后重试！")
        }
    }

    private fun loginByWechat() {
        WeChatApi.sendLogin(this)
    }

    private fun initWxBt() {
        if (ChannelConfig2.isWxLoginDisabled()) {
            findViewById<FrameLayout>(R.id.loginWxParent).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.loginWxParent).visibility = View.VISIBLE
        }
    }
    // ==================== 华为特殊处理 ====================
    private fun checkHuaWei(): Boolean {
        // Returns true to tell the caller to stop, after the toast asks the user to tick the box.
        // With feature three off it always returns false.
        return if (ChannelConfig2.isFeatureThreeEnabled() && !isCheck) {
            AppUtil.showToast("请先勾选同意隐私协议")
            true
        } else {
            false
        }
    }

    // ==================== 客服处理 ====================
    private fun initCustomer() {
        // Always passes false, so the default layout loginParentOne and the first customer-service
        // link are used, not the rewards layout.
        startInitCustomer(false)
    }

    // ==================== 事件总线 ====================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePhoneLongBt(event: EventUpdatePhoneBt) {
        // The null check skips the event if the layout has no phone row. State 0 shows the row and
        // any other value hides it.
        if (findViewById<FrameLayout>(R.id.loginPhoneParent) != null) {
            if (event.state == 0) {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: CloseEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPermissions(event: EventPermission) {
        // Only type 0 results belong to this page. The SDKs start whatever the result is; outside
        // the Baidu list a result of 0 also shows a toast asking for the permission.
        if (event.type == 0) {
            AppLog.logFlow("获取权限信息 login event:${event.result}")
            initSdkData()
            if (!ChannelConfig2.isContainedInBaiduList()) {
                if (event.result == 0) {
                    ToastUtils2.showMessage("为了更好的体验，请打开此权限")
                }
            }
        }
    }

    private fun setupIntentHandlers() {
        // Incoming share intents are handed to IntentHandler only on share channels; later intents
        // always go to IntentHandler through onNewIntent.
        if (ChannelConfig2.isShareChannel()) {
            IntentHandler.handleIntent(this, intent)
        }
    }

    private fun clearInviteUserId() {
        CacheData.mInviteUserId = ""
    }

    private fun processIntentData() {
        initData()
        initView()
        // Stops here when checkYoungModel returns true, so neither the home navigation nor the
        // version check runs.
        if (AppUtil.checkYoungModel(this)) return

        if (CacheData.isLogin) {
            // initView has already routed this state and finished the page, unless that failed.
            if (!TextUtils.isEmpty(CacheData.account) && !isFinishing) {
                AppLog.logDebug("首页数据：启动加载")
                VerifyNavigator.navigate(this, 6, true)
            }
        } else {
            // The version-update check runs only for users who are not logged in.
            val dialogManager = HomeDialogManager()
            dialogManager.checkVersionUpdate(this, null)
        }
    }

    private fun showAgreeDialog() {
        val loginParent = findViewById<LinearLayout>(R.id.login_parent)
        val checkIcon = findViewById<ImageView>(R.id.login_check_icon_click)

        findViewById<ImageView>(R.id.login_check_icon_click).visibility = View.VISIBLE
        // Same toggle as in initBase, because initBase skips that setup when it calls this method
        // instead.
        loginParent.setOnClickListener {
            if (!isCheck) {
                isCheck = true
                CacheData.isAgree = true
                checkIcon.setImageResource(AppR.mipmap.tccl_app_login_check_icon)
            } else {
                isCheck = false
                checkIcon.setImageResource(AppR.mipmap.tccl_app_login_uncheck_icon)
            }
        }

        if (!CacheData.isAgree) {
            val agreementDialog = AgreementDialog(this)
            agreementDialog.show()
            agreementDialog.setCallback { onAgreementConfirmed(agreementDialog) }
        }

        // isAgree is read again after the dialog is shown, so the box is ticked and permissions
        // requested here only if it is already true at this point. Confirming the dialog goes
        // through onAgreementConfirmed instead.
        if (CacheData.isAgree) {
            checkCameraPermission()
            isCheck = true
            checkIcon.setImageResource(AppR.mipmap.tccl_app_login_check_icon)
        }
    }

    private fun onAgreementConfirmed(dialog: AgreementDialog) {
        dialog.dismiss()
        CacheData.isAgree = true

        // On channels matched by isHuaweiOrBaiduChannel the box stays unticked, so with feature
        // three on the user still has to tick it before checkHuaWei lets a login through.
        if (!ChannelConfig2.isHuaweiOrBaiduChannel()) {
            isCheck = true
            findViewById<ImageView>(R.id.login_check_icon_click)
                .setImageResource(AppR.mipmap.tccl_app_login_check_icon)
        }

        // Permissions are requested only after agreement, on every channel.
        checkCameraPermission()
    }

    private fun startInitCustomer(status: Boolean) {
        // The customer-service link is added only when the channel enables it, in the variant
        // matching status; the layout switch below happens regardless.
        if (ChannelConfig2.isCustomerServiceEnabled()) {
            if (status) {
                findViewById<LinearLayout>(R.id.loginCustomerParent2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loginCustomer2).setOnClickListener { AppUtil.startCustomerWeb(this) }
            } else {
                findViewById<LinearLayout>(R.id.loginCustomerParent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loginCustomer).setOnClickListener { AppUtil.startCustomerWeb(this) }
            }
        }

        if (status) {
            findViewById<FrameLayout>(R.id.loginParentOne).visibility = View.GONE
            findViewById<LinearLayout>(R.id.loginParentTwo).visibility = View.VISIBLE

            AppUtil.playAnimation(findViewById<SVGAImageView>(R.id.loginGetRewards))
            // In the rewards layout, tapping the animation acts like the phone-login button,
            // including the agreement gate.
            findViewById<SVGAImageView>(R.id.loginGetRewards).setOnClickListener { initPhoneBt() }
        } else {
            findViewById<FrameLayout>(R.id.loginParentOne).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loginParentTwo).visibility = View.GONE
        }
    }

    // ==================== 认证检查 ====================
    private fun startMyVerify() {
        // Acts only when an account is cached and either real-name or video verification state is
        // not 1. In initView this happens only while isLogin is false, because a logged-in user
        // with an account returned earlier.
        if (!TextUtils.isEmpty(CacheData.account) &&
            (CacheData.realNameVerifyState != 1 ||
                    CacheData.videoVerifyState != 1)) {

            val isOutLoginPage = PrefCache.getInstance().getBoolean("outLoginPage", false)
            val baseInfoState = CommonUtils.getBaseInfoState(this)

            AppLog.logDebugTagged(logTag,
                "isOutLoginPage 是否退出登录:${isOutLoginPage} " +
                        "认证状态：${baseInfoState} fromMyVerify:${AppConfig.fromMyVerify}")

            // fromMyVerify makes the redirect alternate. The first pass sets it and leaves for
            // verification; the next pass clears it and shows the login page, so a later entry
            // redirects again. onDestroy also clears it, and the outLoginPage preference
            // suppresses the redirect.
            if (!AppConfig.fromMyVerify && !isOutLoginPage) {
                startVerify = true
                AppConfig.fromMyVerify = true
                // baseInfoState 0 goes through VerifyNavigator with type 0; any other state opens
                // VerifyCentreActivity directly.
                if (baseInfoState == 0) {
                    VerifyNavigator.navigate(this, 0, true)
                } else {
                    CommonUtils.startClassActivity(this, VerifyCentreActivity::class.java, false)
                }
            } else {
                AppConfig.fromMyVerify = false
            }
        }
    }

    // ==================== 验证处理 ====================
    private fun startNewMyVerify() {
        if (!TextUtils.isEmpty(CacheData.account) &&
            CacheData.realNameVerifyState != 1) {

            AppLog.logDebugTagged(logTag,
                "isOutLoginPage 是否退出登录2:${CacheData.newVerifyGirlHeadLocal}")

            // startVerify is set for mSex 0 even when newVerifyGirlHeadLocal is false and no
            // navigation happens, so the login panel is skipped either way. Other sex values leave
            // the normal login flow in place.
            if (CacheData.mSex == 0) {
                startVerify = true
                if (CacheData.newVerifyGirlHeadLocal) {
                    VerifyNavigator.navigate(this, 13, true)
                }
            }
        }
    }

    /**
     * The presenter and listener callbacks below are empty, so this page reacts to none of their
     * results.
     */
    override fun showError(
        errorCode: Int,
        errorType: Int,
        msg: String,
    ) {
    }

    override fun followSuccess() {
    }

    override fun getQuickAccostUserSuccess(te: QuickAccostUserResult) {
    }

    override fun getdynamicPlazaSuccess(test: PersonaDynamicRespondList) {
    }

    override fun getHelloCfgSuccess(te: HelloCfgList) {
    }

    override fun getHelloCfgV2Success(te: HelloCfgList) {
    }

    override fun getrefreshHelloSuccess(te: RefreshHello) {
    }

    override fun getVideoEffectCfgSuccess(test: HelloCfgList) {
    }

    override fun getrefreshVideoEffectSuccess(test: RefreshHello) {
    }

    override fun getImSigSuccess(imSig: ImSig) {
    }

    override fun getbannerListSuccess(
        banner: BannerList,
        type: Int,
    ) {
    }

    override fun uploadHeartFail() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    // ==================== 生命周期 ====================

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume, so channel flags or showPhoneLogin changes made while
        // another screen was on top show up when the user returns.
        initWxBt()
        initPhoneBtView()
        initCustomer()
        AppUtil.recycleOnLoginPage()
        // Restarted on each resume; onBackPressed stops it.
        LoginBackgroundScroller.startBackgroundScroll(
            findViewById<MyScrollView>(R.id.scroll_layout),
            findViewById<ImageView>(R.id.login_img_bg)
        )
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Later intents delivered to this running page go to IntentHandler, which onDestroy
        // releases.
        IntentHandler.handleNewIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logDebug("$logTag onDestroy")
        AppConfig.fromMyVerify = false
        // Stops the rewards animation, which startInitCustomer starts only in its rewards layout.
        AppUtil.stopAnimation(findViewById<SVGAImageView>(R.id.loginGetRewards))
        IntentHandler.release()
        // Matches the register in onCreate, so this destroyed page receives no more events.
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppLog.logDebug("退出应用")
        // Runs after super.onBackPressed, which may already have finished the page.
        LoginBackgroundScroller.stopBackgroundScroll()
    }

    companion object {
        private const val TAG = "GoogleActivity"
        private const val RC_SIGN_IN = 9001
    }
}
