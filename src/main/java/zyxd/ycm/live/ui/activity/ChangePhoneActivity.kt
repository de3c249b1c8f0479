/*
 * Lets the user replace the phone number bound to the account, in two server steps: request a
 * verification code for the new number, then bind it with that code. start() asks SetPresenter for
 * the settings, and getSettingInfoSuccess then shows the currently bound number and attaches the
 * send-code and submit listeners. So the buttons do nothing until that request succeeds.
 * sendCode() checks the input, disables the send button, starts a 60-second countdown and asks
 * RegisterPresenter for a code. doSubmit() sends the number and code to be bound, and onSuccess or
 * onFail handle the result. phoneNumber and allTime are state shared by these steps.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import app.drawable.setViewBackgroundResource
import app.listener.SetView
import app.listener.ViewUtil
import app.util.ActivityStack
import app.util.AppLog
import zyxd.ycm.live.utils.AppUtil.getEditText

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.bean.SettingInfo
import com.jaltavel.baselibrary.widget.round.RoundTextView

import callback.PerfectInfoCallback
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.showToast

/**
 * 更换手机号页面：输入新手机号
 */
class ChangePhoneActivity : BaseActivity(), ViewUtil, PerfectInfoCallback, SetView {
    private val TAG = "更换手机号页"
    /**
     * Seconds left before a code can be sent again. countdown() lowers it once per second and sets
     * it back to 60 when a tick finds it at 1.
     */
    private var allTime = 60
    /**
     * Number last read from the input box. sendCode and doSubmit refresh it, and onSuccess logs
     * it.
     */
    private var phoneNumber = ""

    /**
     * Handles both code requests and account binding. initView attaches this activity as its view
     * before any request is made.
     */
    private val codePresenter by lazy {
        RegisterPresenter()
    }

    private val mPresenter by lazy {
        SetPresenter()
    }

    override fun initData() {
    }

    /**
     * 验证码倒计时
     */
    private fun countdown() {
        // Tick trace: the label first shows 60, then 59s one second later, and so on down to 1s.
        // The tick after that sees allTime == 1, so the label reads "重新发送" about 60 seconds after
        // the tap.
        findViewById<TextView>(LiveR.id.tvPhoneVerifySendCode)?.text = allTime.toString()
        findViewById<TextView>(LiveR.id.tvPhoneVerifySendCode)
            ?.setTextColor(getColor(R.color.color_9C9C9C))
        ActivityStack.mainHandler.postDelayed(object : Runnable {
            override fun run() {
                if (allTime == 1) {
                    //倒计时结束
                    allTime = 60
                    findViewById<TextView>(LiveR.id.tvPhoneVerifySendCode)?.text = "重新发送"
                    findViewById<TextView>(LiveR.id.tvPhoneVerifySendCode)
                        ?.setTextColor(getColor(R.color.color_3C7AF7))
                    // Clicks were turned off in sendCode. They are only turned back on here, when
                    // the countdown ends.
                    findViewById<RelativeLayout>(LiveR.id.phoneVerifySendCode)?.isClickable = true
                    ActivityStack.mainHandler.removeCallbacks { run() }
                } else {
                    --allTime
                    findViewById<TextView>(LiveR.id.tvPhoneVerifySendCode)?.text = "${allTime}s"
                    // Each tick posts the next one a second later. The chain stops only when the
                    // allTime == 1 branch runs, because that branch posts nothing.
                    ActivityStack.mainHandler.postDelayed({ run() }, 1000)
                }
            }
        }, 1000)
    }

    override fun initView() {
        //绑定MVP
        codePresenter.attachView(this)
        mPresenter.attachView(this)
        initBackView()
    }

    /**
     * 初始化返回按钮
     */
    private fun initBackView() {
        AppUtil.initBackView(this, getString(R.string.change_phone_title), 0, false, null)
    }

    override fun start() {
        // The listeners on the send and submit buttons are attached only when this request
        // succeeds, in getSettingInfoSuccess.
        mPresenter.getSettingInfo(User(CacheData.mUserId))
    }


    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_phone_verify_layout
    }

    /**
     * 绑定新手机号
     */
    private fun doSubmit() {
        AppLog.logDebugTagged(TAG, "提交手机号")
        // The number is read again at submit time, so an edit made after the code was sent is the
        // number that gets bound.
        phoneNumber = getEditText(findViewById<EditText>(LiveR.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号")
            return
        }
        val code = getEditText(findViewById<EditText>(LiveR.id.phoneVerifyCodeInput))
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空")
            return
        }
        AppLog.logDebugTagged(TAG, "提交手机号：$phoneNumber")
        codePresenter.setPhoneVerifyView(this)
        // The request is built from the cached user id, the new number and the code. The reply
        // comes back through onSuccess or onFail.
        codePresenter.bindAccount(BindAccount(CacheData.mUserId, 1, phoneNumber, code, "", ""))
    }

    override fun onSuccess(code: Int, msg: String) {
        //绑定成功
        if (code == 2) {
            AppLog.logDebugTagged(TAG, "修改号码成功-$phoneNumber")
            showToast("修改号码成功")
            finish()
        }
    }

    fun getTelCodeSuccess() {

    }

    fun bindPhoneSuccess() {
    }

    override fun onFail(code: Int, msg: String) {
        AppLog.logDebug("绑定手机号出错")
        hideLoading()
        hideLoadingDialog()
        // The code 3 branch shows the server message in a dialog, because the new number matches
        // the current one. Every other failure code shows the message as a toast.
        if (code == 3) {
            //号码相同时弹窗提示
            DialogHelper().changePhoneSameDialog(this, msg)
        } else {
            showToast(msg)
        }
    }

    override fun showLoading() {
        // hideLoading() is empty, so the error paths also call hideLoadingDialog to close this
        // dialog.
        showLoadingDialog()
    }

    override fun hideLoading() {
    }

    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(msg)
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        initPhoneView(settingInfo)
    }

    /**
     * 初始化手机号界面
     */
    private fun initPhoneView(settingInfo: SettingInfo) {
        //设置更换手机号的前置条件描述
        findViewById<TextView>(LiveR.id.change_phone_des)?.visibility = View.VISIBLE
        // The description is filled from the bound number that the settings request returned.
        findViewById<TextView>(LiveR.id.change_phone_des)?.text =
            getString(R.string.change_phone_des, settingInfo.boundPhone)

        //设置输入提示和提交按钮背景
        findViewById<EditText>(LiveR.id.phoneVerifyNumInput).hint =
            getString(R.string.change_phone_input_new)
        findViewById<RoundTextView>(LiveR.id.phoneVerifySubmit)
            .setViewBackgroundResource(R.drawable.tccl_login_button_bg_phone)

        //保存输入的手机号
        phoneNumber = getEditText(findViewById<EditText>(LiveR.id.phoneVerifyNumInput))
        //发送验证码
        findViewById<RelativeLayout>(LiveR.id.phoneVerifySendCode).setOnClickListener {
            sendCode()
        }
        //提交手机号
        findViewById<RoundTextView>(LiveR.id.phoneVerifySubmit).setOnClickListener {
            doSubmit()
        }
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        AppLog.logDebugTagged(TAG, "发送验证码")
        phoneNumber = getEditText(findViewById<EditText>(LiveR.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号")
            return
        }
        AppLog.logDebugTagged(TAG, "发送验证码号码：$phoneNumber")
        val code = Code()
        code.phone = phoneNumber
        code.channel = "uia_tccl_xiaomi"
        // Clicks are disabled before the countdown starts, so repeated taps cannot start more than
        // one countdown chain at a time.
        findViewById<RelativeLayout>(LiveR.id.phoneVerifySendCode).isClickable = false
        countdown()
        codePresenter.setPhoneVerifyView(this)
        codePresenter.getTelCode(code)
    }
}
