/*
 * Lets the user enter a WeChat ID, checks it locally and sends it through DailyRewardPresenter as
 * contact details, with results coming back through the DailyRewardView callbacks this activity
 * implements. The presenter is attached in initData so it can deliver those callbacks once a save
 * is clicked. weChatId is the state shared between the save click and the success callback. On
 * success the ID is cached: a non-empty ID leads to a disclaimer dialog that closes the page,
 * while an empty one only shows a saved toast.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView
import app.listener.DailyRewardView
import app.util.AppLog.logDebug
import app.util.AppLog.logDebugTagged
import app.util.CommonUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import java.util.regex.Pattern
import zyxd.ycm.live.R as AppR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.view.NoDisturbDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

/**
 * 微信号页面
 * 用来设置微信号
 */
class SetWeChatIDActivity : BaseActivity(), DailyRewardView {
    private val TAG = "添加微信号"

    var mActivity: Activity? = null
    /**
     * Last text read from the input field; setContactDetailsSuccess caches this value, so it must
     * be refreshed in startSaveClick before the request goes out.
     */
    private var weChatId = ""
    private val mPresenter: DailyRewardPresenter by lazy {
        DailyRewardPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_set_wechat_id
    }

    override fun initData() {
        // Attaching here lets the presenter route setContactDetailsSuccess, showError and the
        // loading calls back to this activity.
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun initView() {
        mActivity = this
        initBackView()
        initAddWeChatIdView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backLastActivity()
    }

    /**
     * 返回上一页
     */
    private fun backLastActivity() {
        finish()
    }

    /**
     * 返回View
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "添加微信号", 0, false
        ) { backLastActivity() }
    }

    /**
     * 初始化微信号View
     */
    private fun initAddWeChatIdView() {
        // This read only feeds the log line below, because the field is read again on every save
        // click.
        weChatId = CommonUtils.getEditText(findViewById(AppR.id.et_add_wechat_id))
        logDebugTagged("${TAG}", "初始化添加微信View $weChatId")

        // 点击保存按钮
        findViewById<TextView>(AppR.id.start_save_button).setOnClickListener {
            // 检测微信号合法性
            startSaveClick()
            // Runs right after startSaveClick whether or not validation rejected the input, since
            // that method returns nothing to signal failure.
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(
                    this,
                    "click_SaveWevhat_InSetContactDetails_Female"
                )
            } else {
                AppUtil.trackEvent(
                    this,
                    "click_SaveWevhat_InSetContactDetails_Male"
                )
            }
        }
    }

    /**
     * 点击保存按钮
     */
    private fun startSaveClick() {
        // Read again on each click so edits made since the page opened are used.
        weChatId = CommonUtils.getEditText(findViewById(AppR.id.et_add_wechat_id))

        // 输入为空不检测微信号
        if (weChatId.isNotEmpty()) {
            val verify = isWeChatID(weChatId)
            // isWeChatID returns an empty string when the ID is valid, so any text here is an
            // error message; the request is skipped and the input stays editable.
            if (!TextUtils.isEmpty(verify)) {
                // 非空弹框提示,返回之前有输入的值,可编辑
                logDebugTagged("${TAG}", "检测输入的微信号 $verify")
                this@SetWeChatIDActivity.showToast(verify)
                return
            }
            logDebugTagged("${TAG}", "输入不为空检测微信号---$weChatId")
        }

        // Reached both for empty input and for a non-empty ID that passed validation.
        logDebugTagged("${TAG}", "输入为空不检测微信号---$weChatId")

        // 上传微信号
        mPresenter.setContactDetails(
            this@SetWeChatIDActivity,
            ChangeContactData(CacheData.mUserId, weChatId, "")
        )
    }

    /**
     * 校验微信号，不合法时返回提示信息，合法时返回空字符串
     */
    private fun isWeChatID(weChat: String?): String {
        // Rules are checked in order and the first failing one wins, e.g. "ab" returns the
        // too-short message and never reaches the pattern.
        return when {
            weChat.isNullOrBlank() -> {
                logDebug("点击保存-微信号为空")
                "微信号不能为空"
            }
            weChat.length < 6 -> {
                logDebug("点击保存-微信号小于6位")
                "微信号不能少于6个字符"
            }
            weChat.length > 20 -> {
                logDebug("点击保存-微信号大于20位")
                "微信号不能大于20个字符"
            }
            else -> {
                // 检测微信号是否合法
                val regex =
                    Pattern.compile("^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+$")
                // The pattern needs a letter first, then 5 to 19 letters, digits, hyphens or
                // underscores, so 6 to 20 characters in all; "a_1234" passes and "1abcde" fails on
                // its first character.
                val matcher = regex.matcher(weChat)
                if (matcher.matches()) {
                    ""
                } else {
                    logDebug("点击保存-微信号格式不正确-" + matcher.matches())
                    "微信号格式错误，请重新输入"
                }
            }
        }
    }

    /**
     * 跳转回设置联系页面
     */
    private fun jumpToSetContactInformationPage() {
        logDebugTagged("${TAG}", "跳转设置联系方式页面")
        backLastActivity()
    }

    /**
     * 免责声明弹框
     */
    private fun showDisclaimerDialog() {
        val dialog = NoDisturbDialog(
            this,
            R.layout.tccl_dialog_set_wechat_disclaimer
        )
        // 叉号点击关闭弹框
        dialog.setOnClick(R.id.img_add_wechat_id_close) { dialog.dismiss() }
        // 我已阅读并同意
        dialog.setOnClick(R.id.btn_read_and_agree) {
            dialog.dismiss()
            this@SetWeChatIDActivity.showToast("微信号提交成功")
            jumpToSetContactInformationPage()
        }
        // Not cancelable, so only the close icon or the agree button can dismiss it; only agreeing
        // leaves the page, while closing keeps the user here.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 设置微信号成功
     */
    override fun setContactDetailsSuccess(type: Int, msg: String) {
        logDebugTagged("${TAG}", "设置微信号成功存储id-$weChatId")
        // Cached before the dialog appears, so the ID is stored whichever dialog button is
        // pressed.
        CacheData.setWeChatId = weChatId
        if (weChatId.isNotEmpty()) {
            // 弹框免责
            showDisclaimerDialog()
        } else {
            this@SetWeChatIDActivity.showToast("保存成功")
        }

        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(
                this,
                "click_SuccessSaveWevhat_InSetContactDetails_Female"
            )
        } else {
            AppUtil.trackEvent(
                this,
                "click_SuccessSaveWevhat_InSetContactDetails_Male"
            )
        }
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, res: RefreshHello2) {

    }

    override fun sendTaskRewardSuccess(data: TaskInfoResponds) {

    }

    override fun showError(errorCode: Int, logId: Int, msg: String) {
        // Failures only show the server message; weChatId is not cached and the page stays open.
        showToast(msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }
}
