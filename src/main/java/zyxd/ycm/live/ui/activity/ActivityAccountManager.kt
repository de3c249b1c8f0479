/*
 * Shows whether a phone number is bound to the account and sends taps on that row either to phone
 * binding or to ActivityAccountChange. initViews attaches SetPresenter, requests settings once,
 * and lets initRest decide whether the title bar carries a right-hand 注销 entry. onResume fetches
 * H5 links: the logout link is what that entry opens, and the help-centre link is stored in
 * CacheData.serviceUrl. mSettingInfo keeps the last settings, so an AdminUpdateEvent can mark the
 * phone as bound and redraw without a new request.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import callback.TitleBackEvent
import app.chat.ChannelConfig2
import app.chat.VerifyNavigator
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import event.AdminUpdateEvent
import app.listener.SetView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.util.AppLog
import app.util.CommonUtils
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil

class ActivityAccountManager : BaseSimpleActivity(), SetView {

    private val TAG = "AccountManagerActivity账户管理--"

    /**
     * Last settings received. It stays null until getSettingInfoSuccess runs, and while it is null
     * adminUpdate does nothing.
     */
    private var mSettingInfo: SettingInfo? = null

    private val mPresenter by lazy { SetPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_account_manager
    }

    override fun initViews() {
        findViewById<View>(R.id.topLayoutRoot)?.run {
            setBackgroundColor(getColor(R.color.color_F8F8F8))
        }
        mPresenter.attachView(this)
        // Settings are fetched only here, unlike requestHtmlInfo, which runs again on each
        // onResume.
        mPresenter.getSettingInfo(User(CacheData.mUserId))
        initRest()
    }

    override fun onResume() {
        super.onResume()
        requestHtmlInfo()
    }

    /**
     * Empty until requestHtmlInfo succeeds; while it is empty, taps on the right title-bar entry
     * are ignored.
     */
    private var resetAccountUrl = ""//注销链接
    private fun initBackView(rightTitle: String) {
        AppUtil.initStateBarHeight(this)
        // Only the right-icon event opens the logout page; any other title-bar event finishes the
        // activity.
        AppUtil.initBackView(
            this,
            "账户管理",
            0,
            false,
            rightTitle
        ) { totalViewEvent ->
            if (totalViewEvent === TitleBackEvent.TOP_VIEW_RIGHT_ICON) {
                AppLog.logDebugTagged(TAG, "账户管理页点击" + resetAccountUrl)
                if (!TextUtils.isEmpty(resetAccountUrl)) {
                    AppUtil.jumpToMyWebPage(this, resetAccountUrl, "注销", false)
                }
            } else {
                finish()
            }
        }
    }

    private fun initRest() {
        // For example, on the Huawei channel with isCheckServer true, 注销 is shown and the early
        // return skips the feature check. Otherwise isFeatureEightEnabled alone chooses between 注销
        // and an empty right title.
        val isShow = ChannelConfig2.isHuaweiChannel() && CacheData.isCheckServer
        if (isShow) {
            initBackView("注销")
            return
        }
        if (ChannelConfig2.isFeatureEightEnabled()) {
            initBackView("注销")
        } else {
            initBackView("")
        }
    }

    private fun jumpToBindPhonePage() {
        AppLog.logDebugTagged(TAG, "跳转绑定手机页面")
        VerifyNavigator.navigateWithExtras(
            this,
            1,
            true,
            false,
            "AccountManagerActivity"
        )
    }

    private fun jumpToChangePhonePage() {
        AppLog.logDebugTagged(TAG, "跳转更换手机号页面")
        CommonUtils.startClassActivity(this, ActivityAccountChange::class.java, false)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(code, subCode, this, msg)
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        AppLog.logDebugTagged(TAG, "请求账户管理设置接口成功：$settingInfo")
        // The settings are stored before rendering so that adminUpdate can reuse them. Each
        // setOnClickListener below replaces the earlier listener, so rendering again moves the row
        // from binding to changing.
        mSettingInfo = settingInfo
        // phoneBound == 1 means a phone is bound: show its number and open the change screen;
        // otherwise show "not bound" and open binding.
        if (settingInfo.phoneBound == 1) {
            findViewById<TextView>(zyxd.ycm.live.R.id.account_phone)?.run { text = settingInfo.phone }
            findViewById<FrameLayout>(zyxd.ycm.live.R.id.account_phone_ll)?.run {
                setOnClickListener {
                    jumpToChangePhonePage()
                }
            }
        } else {
            findViewById<TextView>(zyxd.ycm.live.R.id.account_phone)?.run { text = getString(R.string.tv_no_bind) }
            findViewById<FrameLayout>(zyxd.ycm.live.R.id.account_phone_ll)?.run {
                setOnClickListener {
                    jumpToBindPhonePage()
                }
            }
        }
    }

    /**
     * Runs on the main thread. It sets the cached phoneBound to 1 and redraws, but the phone text
     * shown is whatever the cached settings already held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adminUpdate(event: AdminUpdateEvent) {
        mSettingInfo?.run { phoneBound = 1 }
        mSettingInfo?.run { getSettingInfoSuccess(this) }
    }

    private fun requestHtmlInfo() {
        ApiRequests.getHtmlUrl(this, CacheData.mUserId, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, type: Int) {
                // Only success is handled, so a failed request leaves resetAccountUrl and
                // serviceUrl as they were.
                super.onSuccess(data, msg, code, type)
                val htmlInfo = data as HtmlInfo
                AppLog.logDebugTagged(TAG, "请求H5链接成功取值--$htmlInfo")
                resetAccountUrl = htmlInfo.logoutH5
                // Appends the user's sex as a query parameter: with helpCenter "h?x=1" and mSex 2,
                // the result is "h?x=1&sex=2".
                zyxd.ycm.live.data.CacheData.serviceUrl = htmlInfo.helpCenter + "&sex=" + CacheData.mSex
                AppLog.logDebugTagged(
                    TAG,
                    "注销 Url: $resetAccountUrl"
                )
            }
        })
    }
}
