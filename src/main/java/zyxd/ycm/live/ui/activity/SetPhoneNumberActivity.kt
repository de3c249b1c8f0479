/*
 * Lets the user request a verification code for a phone number and then submit the number with the
 * code to bind it as a contact detail. initView registers this activity with both presenters
 * before any click can start a request. RegisterPresenter asks for the code, and
 * DailyRewardPresenter sends the ChangeContactData. Sending a code disables the send button and
 * starts a countdown on the main handler that enables it again. Errors come back through onFail or
 * showError as toasts. setContactDetailsSuccess stores the number in CacheData.setPhoneNumber for
 * SetContactInformationActivity to show on resume, then closes the page.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.listener.DailyRewardView
import app.listener.ViewUtil
import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.drawable.setViewBackgroundResource
import app.view.ContactDetailsView
import com.tcchangliao.yikuo.R as AppR
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

class SetPhoneNumberActivity : BaseActivity(), ViewUtil, ContactDetailsView,
    DailyRewardView {
    private val TAG = "设置手机号页"
    /**
     * Seconds left on the resend countdown. The countdown resets this to 60 when it reaches 1, so
     * the next countdown always starts full.
     */
    private var allTime = 60
    /**
     * Holds the number last read from the input by sendCode or doSubmit. setContactDetailsSuccess
     * caches this field, not the input's current text.
     */
    private var phoneNumber = ""
    /**
     * Both presenters are created lazily, on their first use in initView's attachView calls.
     */
    private val codePresenter by lazy { RegisterPresenter() }
    private val mPresenter by lazy { DailyRewardPresenter() }

    /**
     * Worked example: the label shows "60" in grey at once. Each later second it shows "59s",
     * "58s" and so on down to "1s". The tick that finds 1 resets the count to 60, shows the retry
     * text in blue and makes the button clickable again, about 60 s after the tap.
     */
    private fun countdown() {
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = allTime.toString()
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)
            ?.setTextColor(getColor(AppR.color.color_9C9C9C))
        ActivityStack.mainHandler.postDelayed(object : Runnable {
            // 使用异步处理完成倒计时60s
            override fun run() {
                // This check comes before the decrement, so "1s" stays on screen for a full second
                // before the reset.
                if (allTime == 1) {
                    allTime = 60
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)
                        ?.setTextColor(getColor(AppR.color.color_3C7AF7))
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "重新发送"
                    findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = true
                    ActivityStack.mainHandler.removeCallbacks { run() }
                    return
                }
                allTime--
                findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "${allTime}s"
                // Each tick posts a new lambda that calls run() on the same Runnable. The chain
                // continues until the allTime == 1 branch returns without posting again.
                ActivityStack.mainHandler.postDelayed({ run() }, 1000)
            }
        }, 1000)
    }

    /**
     * Both inputs are checked only for emptiness here. An empty value stops the submit with a
     * toast before any request is made.
     */
    private fun doSubmit() {
        AppLog.logDebugTagged(TAG, "提交手机号")
        // 提交前检查手机号和验证码是否为空
        phoneNumber = CommonUtils.getEditTextString(findViewById<EditText>(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号")
            return
        }
        val code = CommonUtils.getEditTextString(findViewById<EditText>(R.id.phoneVerifyCodeInput))
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空")
            return
        }
        AppLog.logDebugTagged(TAG, "提交手机号：$phoneNumber")
        // The user id for the request comes from CacheData.mUserId.
        mPresenter.setContactDetails(
            this,
            ChangeContactData(CacheData.mUserId, phoneNumber, code)
        )
    }

    /**
     * 初始化返回键
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "手机号", 0, false, null)
    }

    /**
     * 手机号
     */
    private fun initPhoneView() {
        findViewById<EditText>(R.id.phoneVerifyNumInput).hint = "请输入手机号"
        findViewById<RoundTextView>(R.id.phoneVerifySubmit).setViewBackgroundResource(AppR.drawable.tccl_login_button_bg_phone)
        // sendCode and doSubmit both read the input again, so they never rely on this early value.
        phoneNumber = CommonUtils.getEditTextString(findViewById<EditText>(R.id.phoneVerifyNumInput))
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).setOnClickListener {
            sendCode()
        }
        findViewById<RoundTextView>(R.id.phoneVerifySubmit).setOnClickListener {
            doSubmit()
            // The tracking event fires after doSubmit returns, whether or not validation passed.
            // It counts taps, not accepted submissions.
            if(CacheData.mSex == 0){
                AppUtil.trackEvent(this, "click_SubmitPhoneNum_InSetContactDetails_Female")
            } else {
                AppUtil.trackEvent(this, "click_SubmitPhoneNum_InSetContactDetails_Male")
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        AppLog.logDebugTagged(TAG, "发送验证码")
        // 发送验证码前检查手机号是否为空
        phoneNumber = CommonUtils.getEditTextString(findViewById<EditText>(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号")
            return
        }
        AppLog.logDebugTagged(TAG, "发送验证码号码：$phoneNumber")
        val code = Code()
        code.phone = phoneNumber
        code.channel = "uia_tccl_xiaomi"
        // Clicks are blocked before the request is made. Only the end of the countdown re-enables
        // them; onFail and showError do not, so a failed request still waits out the full count.
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = false
        countdown()
        // 获取验证码
        codePresenter.setPhoneVerifyView(this)
        // The result comes back through this activity, which is registered just above and also in
        // initView.
        codePresenter.getTelCode(code)
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun attachLayoutRes(): Int {
        return AppR.layout.tccl_activity_phone_verify_layout
    }

    override fun initView() {
        // Both presenters must have this activity attached before the listeners set up below can
        // trigger a request.
        codePresenter.attachView(this)
        mPresenter.attachView(this)
        initBackView()
        initPhoneView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * onFail and showError both close the loading dialog and toast the message. onSuccess closes
     * it without a toast.
     */
    override fun onFail(code: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(msg)
    }

    override fun onSuccess(code: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(msg)
    }

    override fun hideLoading() {
    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {
        AppLog.logDebugTagged(TAG, "设置手机号成功存储-${phoneNumber}")
        showToast("手机号绑定成功")
        // Caching the number before finish lets SetContactInformationActivity read it in onResume
        // when it comes back to the front.
        CacheData.setPhoneNumber = phoneNumber
        finish()
        // finish() only schedules the close, so the tracking call below still runs.
        if(CacheData.mSex == 0){
            AppUtil.trackEvent(this, "click_SuccessPhoneNum_InSetContactDetails_Female")
        } else {
            AppUtil.trackEvent(this, "click_SuccessSubmitPhoneNum_InSetContactDetails_Male")
        }
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {

    }

    fun getTelCodeSuccess() {

    }

    fun bindPhoneSuccess() {

    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: RefreshHello2) {

    }
}
