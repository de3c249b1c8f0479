/*
 * Displays the account's phone number from the settings that SetPresenter returns, and links a
 * button to ChangePhoneActivity. The presenter is attached in initViews and queried again on every
 * onResume, so the number refreshes after the user comes back from the change screen. The success
 * callback fills in the text and sets the button's click listener. Loading and error states go to
 * the base loading dialog and to SettingUtil.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.TextView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.SettingInfo
import app.listener.SetView
import app.util.AppLog
import app.util.CommonUtils
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil

class ActivityAccountChange : BaseSimpleActivity(), SetView {

    private val TAG = "AccountChangeActivity--"

    private val mPresenter by lazy { SetPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_account_change
    }

    override fun initViews() {
        mPresenter.attachView(this)
        initBackView()
    }

    override fun onResume() {
        super.onResume()
        // The change button has no listener until this request succeeds at least once.
        mPresenter.getSettingInfo(User(CacheData.mUserId))
    }

    private fun initBackView() {
        val title = getString(R.string.change_phone_title)
        BusinessHelper.initBackView(this, title)
        // The ?.run skips recoloring when the layout has no topLayoutRoot.
        findViewById<View>(R.id.topLayoutRoot)?.run {
            setBackgroundColor(getColor(R.color.color_F8F8F8))
        }
    }

    private fun jumpToChangePhonePage() {
        AppLog.logDebugTagged(TAG, "跳转更换手机号页面")
        CommonUtils.startClassActivity(this, ChangePhoneActivity::class.java, false)
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        AppLog.logDebugTagged(TAG, "请求账户管理设置接口成功：$settingInfo")
        findViewById<TextView>(zyxd.ycm.live.R.id.account_change_phone)?.run { text = settingInfo.phone }
        findViewById<TextView>(zyxd.ycm.live.R.id.change_phone_btn)?.run { setOnClickListener { jumpToChangePhonePage() } }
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
}
