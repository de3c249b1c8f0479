/*
 * Shows the user's cached phone number and WeChat ID, each linking to the page that edits it, with
 * sex-dependent tip texts underneath. Every value comes from CacheData. initView rebuilds the
 * screen and runs again from onResume, so the number that SetPhoneNumberActivity writes into
 * CacheData.setPhoneNumber shows up once that page finishes. Two checks choose what appears: one
 * on the app channel and server-check state hides the phone block, and one on the feature flag
 * picks the tip texts.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import com.tcchangliao.yikuo.R as AppR
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 设置联系方式页面
 */
open class SetContactInformationActivity: BaseActivity(){
    private val TAG = "设置联系方式页"

    /**
     * This runs on every resume. The contact steps only set text, visibility and click listeners,
     * so a repeat run replaces what the last run set instead of stacking on it.
     */
    override fun initView() {
        initPhone()
        initBackView()
        initSetContactInformationView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun attachLayoutRes(): Int {
        return AppR.layout.tccl_activity_set_contact_information
    }

    /**
     * 初始化号码
     */
    private fun initPhone() {
        // 审核期间隐藏电话模块
        if (AppConfig.isHuaweiChannel() && CacheData.isCheckServer) {
            // This only hides the block. Nothing in this class makes it visible again, so once
            // hidden it stays hidden for this activity instance.
            findViewById<FrameLayout>(R.id.connectPhoneParent).visibility =
                View.GONE
        }
    }
    /**
     * 初始化返回键
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "设置联系方式", 0, true, null)
    }

    /**
     * 设置联系方式界面
     */
    private fun initSetContactInformationView() {
        setContactInformationTopView()
        setContactInformationBottomView()
    }

    /**
     * Rebuilding on each resume is how edits made on the phone or WeChat pages reach this screen,
     * because CacheData is the only link between them here.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    /**
     * 设置联系方式的上部view
     */
    private fun setContactInformationTopView() {
        // Either value may be null.
        val phoneNumber = CacheData.setPhoneNumber
        val weChatID = CacheData.setWeChatId
        AppLog.logDebugTagged(TAG, "初始化设置联系方式：手机号-$phoneNumber-微信号-$weChatID")
        // 更新手机号和微信号
        if (phoneNumber == null || phoneNumber.isBlank()) {
            // Null and blank input, such as "   ", both show the placeholder. Any other value is
            // shown as it is, without trimming.
            findViewById<TextView>(R.id.tv_set_phone_number).text = "未设置"
        } else {
            findViewById<TextView>(R.id.tv_set_phone_number).text = phoneNumber
        }

        if (weChatID == null || weChatID.isBlank()) {
            findViewById<TextView>(R.id.tv_set_wechat_id).text = "未设置"
        } else {
            findViewById<TextView>(R.id.tv_set_wechat_id).text = weChatID
        }
        //跳转手机号页面
        findViewById<TextView>(R.id.tv_set_phone_number).setOnClickListener {
           // setOnClickListener replaces the listener from the previous pass, so repeated resumes
           // leave only one handler.
           jumpToSetPhoneNumberPage()
        }

        //跳转微信号页面
        findViewById<TextView>(R.id.tv_set_wechat_id).setOnClickListener {
            jumpToSetWeChatIDPage()
        }
    }

    /**
     * 跳转微信号设置页面
     */
    private fun jumpToSetWeChatIDPage() {
        AppLog.logDebugTagged(TAG, "跳转设置微信号页面")
        CommonUtils.startClassActivity(this, SetWeChatIDActivity::class.java, false)
    }

    /**
     * 跳转手机号设置页面
     */
    private fun jumpToSetPhoneNumberPage() {
        AppLog.logDebugTagged(TAG, "跳转设置手机号页面")
        CommonUtils.startClassActivity(this, SetPhoneNumberActivity::class.java, false)
    }

    /**
     * 设置联系方式的下部view
     */
    private fun setContactInformationBottomView() {
        // Only sex code 0 takes the female branch. Every other value gets the male texts.
        if (CacheData.mSex == 0) {
            // 女性文案
            if (AppConfig.isFeatureOneEnabled()){
                // With the flag on, the female layout shows only tip3, filled with the tip3
                // string. With it off, all three tips show and tip3 carries the tip2 string.
                findViewById<TextView>(R.id.set_contact_tip1).visibility = View.GONE
                findViewById<TextView>(R.id.set_contact_tip2).visibility = View.GONE
                findViewById<TextView>(R.id.set_contact_tip3).text = getString(AppR.string.set_contact_woman_tip3)
            }else{
                findViewById<TextView>(R.id.set_contact_tip1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.set_contact_tip2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.set_contact_tip3).text = getString(AppR.string.set_contact_woman_tip2)
            }
            // tip3 is made visible in both flag cases because the male branch hides it.
            findViewById<TextView>(R.id.set_contact_tip3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.set_contact_tip1).text = getString(AppR.string.set_contact_woman_tip1)
            // 跳转到优质女嘉宾权益页
            findViewById<TextView>(R.id.set_contact_tip2).setOnClickListener {
                // The listener is set even when tip2 is hidden, so it can only be tapped when the
                // flag is off.
                jumpToHighQualityPrivilegeWomanPage()
            }
        } else {
            // 男性文案
            findViewById<TextView>(R.id.set_contact_tip2).visibility = View.GONE
            // tip1 visibility is left as the layout or an earlier pass set it. The flag only
            // decides which string fills tip1.
            findViewById<TextView>(R.id.set_contact_tip3).visibility = View.GONE
            if (AppConfig.isFeatureOneEnabled()){
                findViewById<TextView>(R.id.set_contact_tip1).text = getString(AppR.string.set_contact_man_tip_2)
            }else{
                findViewById<TextView>(R.id.set_contact_tip1).text = getString(AppR.string.set_contact_man_tip)
            }
        }
    }

    /**
     * 跳转优质女嘉宾权益页
     */
    private fun jumpToHighQualityPrivilegeWomanPage() {
        AppLog.logDebugTagged(TAG, "跳转优质女嘉宾权益页面")
        // Besides this activity, no arguments are passed, so the target page depends on AppUtil
        // alone.
        AppUtil.jumpToMyWebViewNoScreenshots(this)
    }


}
