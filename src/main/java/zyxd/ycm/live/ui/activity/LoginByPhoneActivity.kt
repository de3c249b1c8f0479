/*
 * Runs the phone-number login screen: the user enters an 11-digit number, requests a verification
 * code, and logs in either with the login button or automatically once the code reaches the
 * expected length. The layout, back control, checkbox icons and welcome text vary with
 * AppConfig.channelType and ThemeUtil styles. Sending a code starts a 60-second countdown driven
 * by mRefreshRunnable on mHandler. mCurrentNum is shared with updateSendCodeColor, so the send
 * button only takes the active colour while no countdown runs. Under agreement-dialog styles,
 * sending and logging in both wait for the AgreementStore flag; when it is unset they show
 * LoginAgreementDialog and retry.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppConfig
import app.chat.LoginAgreementDialog
import app.chat.LoginBackgroundScroller
import app.listener.ViewUtil
import app.theme.ThemeUtil
import app.theme.UiStyle
import app.util.ActivityStack
import app.util.AppConfig2 as AgreementStore
import app.util.Analytics
import app.util.AppInfo
import app.util.AppLog
import app.util.CommonUtils
import app.util.MmkvStore
import app.util.StatusBarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PhoneCodeRequest
import com.jaltavel.baselibrary.bean.PhoneCodeRespond
import com.jaltavel.baselibrary.callback.CallbackBoolean
import com.jaltavel.baselibrary.event.PageEvent
import com.jaltavel.baselibrary.event.PageEventType
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.login.LoginHelper
import app.request.ResultCallbackAdapter
import app.mine.menu.LoginUiResources
import java.text.DecimalFormat
import java.util.Random
import org.greenrobot.eventbus.ThreadMode
import app.ui.highlightKeywords
import app.ui.setTextSafely
import app.loading.LoadingManager
import callback.LoadingCallback as BaseView
import callback.TitleBackEvent
import org.greenrobot.eventbus.Subscribe
import app.dynamic.event.CloseEvent
import app.tracking.AnalyticsEvent as TrackEvent
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.WeakHandler
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.web.MyWebPageTwo

/**
 * Acts as its own click listener, WeakHandler.IHandler and BaseView, so mHandler, the presenter
 * and the loading callbacks all report back to this activity.
 */
class LoginByPhoneActivity : BaseSimpleActivity(), ViewUtil, WeakHandler.IHandler, View.OnClickListener, BaseView {

    /**
     * Filled in onCreate from AppInit.checkCodeLength, where 0 becomes 6. The auto-login watcher
     * fires only when the code length equals this value exactly.
     */
    var passwordNum: Int = 0// 验证码长度

    /**
     * Starts as the string "0" and is replaced with field a of PhoneCodeRespond when a code
     * request succeeds.
     */
    var idcode = "0" // 验证码id码

    private val mRegisterPresenter by lazy {
        RegisterPresenter()
    }

    // 验证码
    private var mCurrentNum = 60 // 当前计数
    /**
     * Countdown tick in milliseconds; each run of mRefreshRunnable reposts itself after this
     * delay.
     */
    private val TIME: Long = 1000

    /**
     * Carries the countdown posts; reset() removes any pending mRefreshRunnable from it.
     */
    private val mHandler: WeakHandler = WeakHandler(this)

    @SuppressLint("SetTextI18n")
    private val mRefreshRunnable = object : Runnable {
        // Shows mCurrentNum - 1 before changing the count. Starting from 60, the label reads 59,
        // 58 … 1, 0, and the run that shows 0 finds mCurrentNum at 1, so the countdown spans 60
        // ticks of TIME.
        override fun run() {
            findViewById<TextView>(R.id.tvSendCode).text = getString(R.string.s_resend_code, mCurrentNum - 1)
            if (mCurrentNum == 1) {
                // The count must be back at 60 before updateSendCodeColor(true) runs below. That
                // method only applies the active colour when mCurrentNum equals 60, so reversing
                // the order would leave the button grey.
                mCurrentNum = 60
                mHandler.removeCallbacks(this)
                findViewById<TextView>(R.id.tvSendCode).isClickable = true
                findViewById<TextView>(R.id.tvSendCode).text = getString(R.string.send_code_again)
                AppLog.logDebugTagged("发送验证码--", "停止定时器")
                updateSendCodeColor(true)
            } else {
                mCurrentNum--
                mHandler.postDelayed(this, TIME)
                updateSendCodeColor(false)
            }
        }
    }

    /**
     * Picks the layout for the current channel style. Any style not listed, including UI3, falls
     * back to the ui7 layout.
     */
    private fun getLayoutRes(): Int {
        return when (AppConfig.channelType) {
            UiStyle.UI_FJCL -> R.layout.tccl_activity_phone_login_layout_fjcl
            UiStyle.UI_FJSL -> R.layout.tccl_activity_phone_login_layout_ui10
            UiStyle.UI_MY -> R.layout.tccl_activity_phone_login_layout_ui11
            UiStyle.UI_HXL -> R.layout.tccl_activity_phone_login_layout_ui12
            UiStyle.UI_TCCL -> R.layout.tccl_activity_phone_login_layout_ui9
            UiStyle.UI_BDXY -> R.layout.tccl_activity_phone_login_layout_ui14
            else -> {
                R.layout.tccl_activity_phone_login_layout_ui7
            }
        }
    }

    /**
     * Builds a watcher whose extra behaviour depends on type: 0 is for the phone field (clear
     * icon), 1 is for the code field (cursor and send button visibility). Only type 0 is attached,
     * in phoneClear.
     */
    private fun getTextChangeListener(type: Int): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                AppLog.logFlow("输入手机号监听--输入前= $count")
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                AppLog.logFlow("输入手机号监听= $count")
                when (type) {
                    0 -> {
                        findViewById<ImageView>(R.id.loginPhoneClear).visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<EditText>(R.id.login_code_input).setSelection(charSequence.toString().length)
                    }
                }
                // Runs for every type and always targets the phone field, whatever field the
                // watcher is attached to.
                BusinessHelper.setEditTextContent(findViewById<EditText>(R.id.login_phone_input), charSequence, start, before)
            }

            override fun afterTextChanged(editable: Editable) {
                AppLog.logFlow("输入手机号监听--内容改变= $editable")
                // Any text makes the login button fully opaque and requests the active send-code
                // colour, which still stays grey during a countdown because mCurrentNum is below
                // 60.
                if (editable.toString().isNotEmpty()) {
                    findViewById<RoundTextView>(R.id.login_button).alpha = 1f
                    updateSendCodeColor(true)
                } else {
                    // When the field is emptied, the touch listener is cleared and the button dims
                    // to 0.4 alpha.
                    findViewById<RoundTextView>(R.id.login_button)?.setOnTouchListener(null)
                    findViewById<RoundTextView>(R.id.login_button).alpha = 0.4f
                    updateSendCodeColor(false)
                }
                when (type) {
                    0 -> {
                        if (TextUtils.isEmpty(editable.toString())) {
                            findViewById<ImageView>(R.id.loginPhoneClear)?.visibility = View.INVISIBLE
                        }
                    }
                    1 -> {
                        if (TextUtils.isEmpty(editable.toString())) {
                            // The send-code button is shown only while the code field is empty.
                            findViewById<TextView>(R.id.tvSendCode)?.visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tvSendCode)?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    // 自动登录
    private fun getAutoLoginTextChangeListener(): TextWatcher {
        // Triggers login as soon as the typed code is exactly passwordNum long. For example, with
        // the default 6 the sixth digit calls startLogin(1), but pasting seven characters at once
        // does not.
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.length == passwordNum) {
                    // Under UI3 with AppConfig.isFeatureFiveDisabled, auto-login is skipped and
                    // the user must press the login button.
                    if (AppConfig.channelType == UiStyle.UI3 && AppConfig.isFeatureFiveDisabled()) {
                        return
                    }
                    startLogin(1)
                }
            }
        }
    }

    private fun initBackView() {
        // Image-back and red-accent styles use topViewBackImg; other styles use topViewBack. Each
        // lookup is null-safe because a layout may lack the view.
        if (ThemeUtil.isImageBackStyle() || ThemeUtil.isRedAccentStyle()) {
            findViewById<ImageView>(R.id.topViewBackImg)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.topViewBack)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        // UI_HXL also gets a titled back bar from AppUtil.initBackView, which finishes the page
        // only on TOP_VIEW_BACK.
        if (AppConfig.channelType == UiStyle.UI_HXL) {
            AppUtil.initBackView(this, "登录注册", null, 0, false) {
                if (it == TitleBackEvent.TOP_VIEW_BACK) {
                    finish()
                }
            }
        }
        if (ThemeUtil.isImageBackStyle() || ThemeUtil.isRedAccentStyle()) {
            findViewById<TextView>(R.id.linkServiceTv)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtil.startCustomerWeb(this@LoginByPhoneActivity)
                }
            })
        }

    }

    private fun initClickView() {
        // These tags match the values tested in onClick, but the two views get their own listeners
        // right below.
        findViewById<TextView>(R.id.tvSendCode)?.tag = 2
        findViewById<RoundTextView>(R.id.login_button)?.tag = 3
        findViewById<TextView>(R.id.tvSendCode)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends straight away if the user already agreed or if the theme needs no
                // agreement dialog. Otherwise, confirming the dialog marks agreement, redraws the
                // checkbox and then sends.
                if (AgreementStore.agreementVisitor || !showAgreementDialog()) {
                    sendCode()
                } else {
                    LoginAgreementDialog().showLoginAgreement(this@LoginByPhoneActivity, false, object :
                        CallbackBoolean {
                        // isCheck is not read; any callback from the dialog counts as agreement.
                        override fun onBack(isCheck: Boolean) {
                            AgreementStore.agreementVisitor = true
                            updateUICheck()
                            sendCode()//重新发送验证码
                        }
                    })
                }
            }
        })
        findViewById<RoundTextView>(R.id.login_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startLogin()
            }
        })

        initBackView()
        phoneClear()
        findViewById<TextView>(R.id.login_user_agreement)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val i = Intent(this@LoginByPhoneActivity, MyWebPageTwo::class.java)// 用户协议
                i.putExtra("web_type", 2)
                startActivity(i)
            }
        })
        findViewById<TextView>(R.id.login_user_private)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 隐私政策
                val i = Intent(this@LoginByPhoneActivity, MyWebPageTwo::class.java)
                i.putExtra("web_type", 1)
                startActivity(i)
            }
        })
        findViewById<FrameLayout>(R.id.loginAgreeCheckClick)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 切换勾选框
                AgreementStore.agreementVisitor = !AgreementStore.agreementVisitor
                updateUICheck()
            }
        })

    }

    private fun initPhoneInputKb() {// 调起键盘
        AppLog.logFlow("手机号登录--调起键盘")
        val etInput: EditText? = findViewById(R.id.login_phone_input)
        // The 200 ms delay gives the layout time before the soft keyboard is requested, then the
        // cursor moves to the end of any prefilled number.
        etInput?.postDelayed(
            kotlinx.coroutines.Runnable {
                KeyboardUtils.showSoftInput(etInput)
                val str = etInput.text
                if (str != null) {
                    etInput.setSelection(str.length)
                } else {
                    etInput.setSelection(0)
                }
            },
            200
        )
    }

    // 按界面类型设置欢迎文案
    private fun initViewByType() {
        // Only UI_TCCL, UI_FJSL and UI_HXL set welcome text; other styles keep what the layout
        // defines.
        if (AppConfig.channelType == UiStyle.UI_TCCL || AppConfig.channelType == UiStyle.UI_FJSL) {
            findViewById<TextView>(R.id.helloTv).setTextSafely(
                "Hello \n" + "欢迎来到" + AppInfo.getAppLabel(AppUtil.getContext())
            )
        } else if (AppConfig.channelType == UiStyle.UI_HXL) {
            findViewById<TextView>(R.id.helloTv).setTextSafely(
                "已为您匹配到多位同城异性\n完成注册后可见"
            )
        }
    }

    // 生成 100万-1000万 之间的随机数
    private fun loadPairData() {
        try {
            // A stored value of zero or below is treated as absent, so a new number is generated
            // once and then reused on later openings.
            var num = MmkvStore.getLong("key_cache_login_pair_number")
            if (num <= 0) {
                // nextInt(9000000) gives 0..8,999,999, and adding 1,000,000 puts the result in
                // 1,000,000..9,999,999.
                num = (Random().nextInt(9000000) + 1000000).toLong()
                MmkvStore.putLong("key_cache_login_pair_number", num)
            }

            // Groups digits in threes using the default locale's symbols. In a locale that uses
            // commas, 1234567 becomes "1,234,567", and that exact string is passed as the keyword
            // to highlight.
            val formatter = DecimalFormat("#,###")
            val formattedNumber = formatter.format(num)
            val text = if (ThemeUtil.isRedAccentStyle()) {
                "有${formattedNumber}人在等待相遇"
            } else
                "已完成 $formattedNumber 次用户配对"
            val color = if (ThemeUtil.isRedAccentStyle())
                R.color.color_FF4955 else
                R.color.main_color
            findViewById<TextView>(R.id.pairTv)?.setText(
                text.highlightKeywords(keywords = arrayOf(formattedNumber), color = color)
            )
        } catch (e: Exception) {
            // Any failure in storage, formatting or highlighting is printed and leaves pairTv
            // unchanged.
            e.printStackTrace()
        }
    }

    private fun onlineCustomer() {
        findViewById<TextView>(R.id.loginCustomer)?.setOnClickListener {
            AppLog.logInfo("在线客服点击")
            AppUtil.startCustomerWeb(this)
        }
    }

    private fun phoneClear() {//清理
        findViewById<EditText>(R.id.login_phone_input).addTextChangedListener(getTextChangeListener(0))
        findViewById<EditText>(R.id.login_code_input).addTextChangedListener(getAutoLoginTextChangeListener())
        findViewById<ImageView>(R.id.loginPhoneClear).setOnClickListener {
            findViewById<EditText>(R.id.login_phone_input).setText("")
            findViewById<EditText>(R.id.login_phone_input).requestFocus()
            findViewById<ImageView>(R.id.loginPhoneClear).visibility = View.INVISIBLE
        }
    }

    // 停止登录页背景动画
    private fun recycleLoginBgAnimation() {
        // Only when CommonUtils.isActivityInvalid reports the top compat activity as usable is it
        // cast to LoginActivityNew and its background animation stopped.
        val topActivity = ActivityStack.getCompatActivity()
        if (!CommonUtils.isActivityInvalid(topActivity)) {
            // 强转为 LoginActivityNew
            (topActivity as LoginActivityNew).stopAnimationBg()
        }
    }

    /**
     * Cancels a running countdown; called before a new countdown starts and again in onDestroy.
     */
    private fun reset() {
        try {
            mHandler.removeCallbacks(mRefreshRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Focuses the code field first, then passes through the CommonUtils.isPressAllowed(60000)
     * gate. The analytics event is sent on every press, including presses the gate rejects.
     */
    fun sendCode() {// 发送验证码
        findViewById<EditText>(R.id.login_code_input)?.requestFocus()
        if (CommonUtils.isPressAllowed(60000)) {
            Log.e("sendCode", "准备发送验证码")
            AppConfig.showPrivacyDialog(this) {
                // Only result 1 from the privacy dialog continues to the request; any other result
                // resets the press timer and shows a failure toast.
                if (it == 1) {// 验证隐私权限
                    sendConfirmCode()
                } else {
                    CommonUtils.resetPressTimer()
                    showToast("验证码发送失败，请重试")
                }
            }
        } else {
            Log.e("sendCode", "60000ms限制发送验证码")
        }
        Analytics.trackEvent(TrackEvent.Click_HqyzmBT_InCodeLoginPage)
    }

    // 点击获取验证码后，发送确认获取验证码
    @SuppressLint("SetTextI18n")
    private fun sendConfirmCode() {
        // 先检测登录号码格式是否正确
        val number =
            AppUtil.getEditText(findViewById(R.id.login_phone_input)).replace(" ", "")
        // Every early return here calls resetPressTimer, pairing with the isPressAllowed check in
        // sendCode.
        if (TextUtils.isEmpty(number)) {
            CommonUtils.resetPressTimer()
            showToast("请输入电话号码")
            return
        }
        val phone = number.trim()
        // Spaces are stripped first, so "123 4567 8901" becomes "12345678901" and passes; any
        // other length is rejected.
        if (phone.toString().length != 11) {
            CommonUtils.resetPressTimer()
            showToast("电话号码格式错误")
            return
        }
        // 开始倒计时
        val mCode = Code()
        mCode.phone = number //电话号码
        mCode.channel = "uia_tccl_xiaomi" // 渠道号

        // The countdown starts before any network reply: the button becomes unclickable and shows
        // 60 at once, then the first tick shows 59.
        mCurrentNum = 60
        findViewById<TextView>(R.id.tvSendCode).isClickable = false
        findViewById<TextView>(R.id.tvSendCode).text = getString(R.string.s_resend_code, mCurrentNum)

        updateSendCodeColor(false)

        mRegisterPresenter.requestTelCode(this)
        // reset() must run before the new post; otherwise a leftover runnable would tick alongside
        // the new one and the count would drop twice per second.
        reset()
        mHandler.postDelayed(mRefreshRunnable, TIME)
        // This request runs after the countdown is already going. A failure only shows its message
        // and does not stop the countdown.
        LoginByPhoneManager.getInstance().getTelCode(PhoneCodeRequest(number, "uia_tccl_xiaomi"), object : ResultCallbackAdapter() {
            override fun onSuccess(respond: Any, msg: String, code: Int, subCode: Int) {
                super.onSuccess(respond, msg, code, subCode)
                val pcr = respond as PhoneCodeRespond
                // The cast assumes this request always replies with a PhoneCodeRespond.
                idcode = pcr.a
            }

            override fun onFail(msg: String, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                this@LoginByPhoneActivity.showToast(msg)
            }
        })
    }

    /**
     * True when any of the three agreement styles is active; sending and logging in then require
     * the agreement flag or the dialog.
     */
    private fun showAgreementDialog(): Boolean {
        if (ThemeUtil.isAgreementDialogStyle() || ThemeUtil.isAgreementPopupStyle() || ThemeUtil.isAgreementConfirmStyle()) {
            return true
        }
        return false
    }

    /**
     * Login-button path: runs the same checks as auto-login with flag 0, then records the click
     * event even if the checks stop the login.
     */
    private fun startLogin() {// 开始登录
        startLogin(0)
        Analytics.trackEvent(TrackEvent.Click_LoginBT_InCodeLoginPage)
    }

    fun updateSendCodeColor(phoneHasInput: Boolean) {
        // The active colour needs both input and an idle countdown (mCurrentNum at 60). Every
        // other combination gets the unselected colour.
        if (phoneHasInput && mCurrentNum == 60) {
            findViewById<TextView>(R.id.tvSendCode).setTextColor(LoginUiResources.getSelectedTextColor()) // 修改验证码按钮颜色
            // Red-accent layouts may use a RoundTextView, whose fill also changes; a plain
            // TextView only changes its text colour.
            if (ThemeUtil.isRedAccentStyle()) {
                findViewById<TextView>(R.id.tvSendCode).let {
                    val self = when (it) {
                        is RoundTextView -> it
                        else -> null
                    }
                    self?.let {
                        it.getDelegate()?.setSolidColor(getColor(R.color.color_282828))
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.tvSendCode).setTextColor(LoginUiResources.getUnselectedTextColor())
            if (ThemeUtil.isRedAccentStyle()) {
                findViewById<TextView>(R.id.tvSendCode).let {
                    val self = when (it) {
                        is RoundTextView -> it
                        else -> null
                    }
                    self?.let {
                        it.getDelegate()?.setSolidColor(getColor(R.color.color_cccccc))
                    }
                }
            }
        }
    }

    fun updateUICheck() {// 处理勾选框UI
        // Chooses the checked icon by channel style. The analytics event fires on every redraw
        // while the flag is set, not only on a tap.
        if (AgreementStore.agreementVisitor) {
            when (AppConfig.channelType) {
                UiStyle.UI_HXL ->
                    findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_ui12)
                UiStyle.UI_FJSL ->
                    findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_ui10)
                UiStyle.UI_BDXY ->
                    findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_bdxy)
                else ->
                    findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(R.mipmap.tccl_app_agree_login_check_tccl)
            }
            Analytics.trackEvent(TrackEvent.Click_AgreementBT_InLoginPage)
        } else {
            // UI_BDXY has its own checked icon but uses the default unchecked icon here.
            when (AppConfig.channelType) {
                UiStyle.UI_HXL ->
                    findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(R.mipmap.tccl_app_agree_login_uncheck)
                UiStyle.UI_FJSL ->
                    findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(R.mipmap.tccl_app_agree_login_uncheck_ui10)
                else ->
                    findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(R.mipmap.tccl_app_agree_login_uncheck_tccl)
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return getLayoutRes()
    }

    /**
     * Runs on the main thread and closes this page for any CloseEvent it receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: CloseEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishPage(event: PageEvent?) {
        if (event == null) return
        // Closes this page and every activity registered with ActivityStack, including the one
        // registered in onCreate.
        if (event.eventType === PageEventType.FINISH_PHONE_PAGE) {
            finish()
            ActivityStack.finishAllRegistered()
            AppLog.logPrint("销毁登录页面:手机登录")
        }
    }

    fun getTelCodeSuccess() {

    }

    fun bindPhoneSuccess() {

    }

    override fun handleMsg(message: Message?) {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
        LoadingManager.getInstance().hide()
    }

    /**
     * Sets up the page: the presenter is attached, background scrolling stops, loginNumber is
     * cleared, listeners are wired and the phone field is prefilled from CacheData.login_phone
     * when present.
     */
    override fun initViews() {
        mRegisterPresenter.attachView(this)
        LoginBackgroundScroller.stopBackgroundScroll()
        CacheData.loginNumber = ""
        initClickView()

        initViewByType()

        if (!TextUtils.isEmpty(CacheData.login_phone)) {
            findViewById<EditText>(R.id.login_phone_input).setText(CacheData.login_phone)
            findViewById<ImageView>(R.id.loginPhoneClear).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.login_button)?.alpha = 1f
            updateSendCodeColor(true)
        }
        // Agreement is reset on every open, so updateUICheck below always starts from the
        // unchecked icon and the user must agree again.
        AgreementStore.agreementVisitor = false

        initPhoneInputKb()
        // Clears any press-timer state left over, so the first send on this page is not held back
        // by the 60-second gate.
        CommonUtils.resetPressTimer()

        onlineCustomer()
        updateUICheck()

        loadPairData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag == 2) {

        } else if (tag == 3) {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册登录页面
        ActivityStack.registerActivity(this, "LoginByPhoneActivity")
        StatusBarUtils.setStatusBarPadding(findViewById<View>(R.id.stateBar))
        Analytics.trackEvent(TrackEvent.Load_Code_Login)
        (inputHelper).addViews(findViewById<EditText>(R.id.login_phone_input),
                findViewById<EditText>(R.id.login_code_input))

        // A result of 0 falls back to 6 digits for the auto-login length check.
        passwordNum = AppInit.getInstance().checkCodeLength()
        if (passwordNum == 0) {
            passwordNum = 6
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingManager.getInstance().hide()
        // Removes the pending countdown so it stops reposting and touching views after the page is
        // destroyed.
        reset()
    }

    override fun onFail(code: Int, msg: String?) {
        hideLoading()
        // A null message is turned into the text "null" by toString before the toast shows.
        showToast(msg.toString())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the background animation is stopped again when returning to
        // this page.
        recycleLoginBgAnimation()
    }

    override fun onSuccess(code: Int, msg: String?) {
        hideLoading()
    }

    /**
     * Despite its name, returns the app's versionName from PackageManager, or null when the
     * package lookup throws NameNotFoundException.
     */
    fun packageName(context: Context): String? {
        val manager = context.packageManager
        var name: String? = null
        try {
            val info: PackageInfo = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
    }

    /**
     * Only hides the loading view; the message is not shown.
     */
    override fun showError(msg: String?) {
        LoadingManager.getInstance().hide()
    }

    /**
     * Shared by the button and the auto-login watcher. fromAuto is passed on when the agreement
     * dialog retries, so a retry keeps its origin.
     */
    private fun startLogin(fromAuto: Int) {
        val number =
            AppUtil.getEditText(findViewById(R.id.login_phone_input)).replace(" ", "")
        if (TextUtils.isEmpty(number)) {
            CommonUtils.resetPressTimer()
            showToast("请输入电话号码")
            return
        }
        val phone = number.trim()
        // Same format rule as sendConfirmCode: spaces are removed and exactly 11 characters must
        // remain.
        if (phone.toString().length != 11) {
            CommonUtils.resetPressTimer()
            showToast("电话号码格式错误")
            return
        }
        val code = AppUtil.getEditText(findViewById(R.id.login_code_input))
        if (TextUtils.isEmpty(code)) {
            CommonUtils.resetPressTimer()
            showToast("请输入验证码")
            return
        }
        // Empty branch means go on: login continues when the user already agreed or no agreement
        // dialog applies.
        if (AgreementStore.agreementVisitor || !showAgreementDialog()) {

        } else {
            LoginAgreementDialog().showLoginAgreement(this, false, object : CallbackBoolean {
                override fun onBack(isCheck: Boolean) {
                    AgreementStore.agreementVisitor = true
                    updateUICheck()
                    // After agreement, the whole method runs again, so all input checks repeat
                    // before the request.
                    startLogin(fromAuto)//重试一次登录
                }
            })
            return
        }
        // The pattern is the two characters backslash and n, not a newline, so "12\n34" typed
        // literally becomes "1234".
        val validCode = code.replace("\\n", "")
        // The cleaned number is cached before the rate check, so it is stored even when the login
        // is then held back.
        CacheData.loginNumber = number
        // A second login within the CommonUtils.isScrollAllowed(3000) window returns silently,
        // with no toast and no loading view.
        if (!CommonUtils.isScrollAllowed(3000)) {
            return
        }
        // The loading view is shown only once the 3000 ms limit check lets the login through.
        LoadingManager.getInstance()?.show(this)
        val request = LoginHelper()
        KeyboardUtils.hideSoftInput(this)
        // Requests login with type 1 and 0L as the last numeric argument. Both callbacks only log
        // after calling super, so any navigation or error handling happens inside
        // ResultCallbackAdapter or LoginHelper.
        request.requestLogin(this, 1, number, validCode, 0L, object : ResultCallbackAdapter() {
            override fun onSuccess(respond: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(respond, msg, code, subCode)
                AppLog.logDebug("哈哈哈--p--su")
            }

            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                AppLog.logDebug("哈哈哈--p--fa")
            }
        })
    }

}
