/*
 * Runs the charge settings screen, where the user sets prices for text and picture messages, video
 * calls, preferred video and a contact detail. initViews wires the click handlers and asks
 * VisualPresenter for the config. getVisualConfigSuccess then fills the option lists, level fields
 * and labels that those handlers read. A tap opens a CoinsView overlay through showPriDialog.
 * Confirming sends the whole price set through notifyServiceRefreshData, which on success fetches
 * the config again so the screen redraws from the server; the integer setType (0 text, 1 video, 2
 * contact, 3 preferred video) picks which price is replaced.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.UpdateCallback
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PriceData
import com.jaltavel.baselibrary.bean.VideoConfig
import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.callback.CallbackInt
import app.util.AppConfig
import kotlinx.android.synthetic.main.tccl_activity_visual_setting.*
import app.listener.VisualView
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.toggleGone
import app.util.AppLog
import app.util.CommonUtils
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.VisualPresenter
import zyxd.ycm.live.ui.view.CoinsView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.showToast

/**
 * Implements VisualView so the presenter can report loading state, errors and the loaded config
 * back to this screen.
 */
class VisualSettingActivity : BaseSimpleActivity(), VisualView {

    /**
     * Option lists are cleared and refilled on every config load; most click handlers open a
     * dialog only when their list is non-empty.
     */
    private val mVideoPrices: MutableList<PriceData> = ArrayList()
    private val mSoundPrices: MutableList<PriceData> = ArrayList()
    private val chatPrices: MutableList<PriceData> = ArrayList()
    private val contactList: MutableList<PriceData> = ArrayList()
    private val preferenceVideoList: MutableList<PriceData> = ArrayList()
    private val mPresenter: VisualPresenter by lazy { VisualPresenter() }
    /**
     * Stays 0 until the config arrives, and getMaxCoin then falls back to the cached charm level.
     */
    private var charmLevel = 0
    private var highGradeLev = 0
    /**
     * No control on this screen edits this value; it is sent back unchanged, as last loaded, in
     * every price update.
     */
    private var voicePrice = 0

    /**
     * Current prices from the last load or the last confirmed choice. They seed the dialog's
     * selection and fill the prices not being changed in an update, and they stay at their old
     * values for an unverified male because getVisualConfigSuccess skips them in that case.
     */
    private var setTxtPrice = 0
    private var setVideoPrice = 0
    private var setPreferenceVideoPrice = 0

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_visual_setting

    override fun initViews() {
        // The view must be attached before the fetch below so the presenter has a target for its
        // callbacks.
        mPresenter.attachView(this)
        initBackView()
        videoTipAndClick()
        videoPriceSetClick()
        textAndPictureSetClick()
        preferenceVideoSetClick()
        contactPriceSetClick()
        // Until this config arrives the option lists are empty, so the text, video and contact
        // taps open nothing.
        mPresenter.getVisualConfigInfo(User(CacheData.mUserId))
    }

    /**
     * @describe 联系方式价格设置
     */
    private fun contactPriceSetClick() {
        // When the feature flag is on, the contact price row is hidden entirely.
        if (AppConfig.isFeatureOneEnabled()) {
            settingConnectLayout.visibility = View.GONE
        } else {
            settingConnectLayout.visibility = View.VISIBLE
        }

        contact_price_set.setOnClickListener {
            if (contactList.isNotEmpty()) {
                // The labelled return leaves the whole listener, so a missing phone number also
                // skips the tracking event below.
                if (TextUtils.isEmpty(CacheData.setPhoneNumber)) {
                    showToast("请先设置联系方式")
                    return@setOnClickListener
                }
                showPriDialog(contactList, tv_contact_price, 2)
            }
            // Tracking fires even when the list is still empty and no dialog opened.
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this, "click_ContactDetailsChargeSetting_InChargeSetting_Female")
            } else {
                AppUtil.trackEvent(this, "click_ContactDetailsChargeSetting_InChargeSetting_Male")
            }
        }
    }

    /**
     * @describe 视频价格提示及点击事件
     */
    private fun videoTipAndClick() {
        //女性用户展示提示
        if (CacheData.mSex == 0) {
            // Only female users (mSex 0) see the tip and its link to the web page.
            video_price_set_tip_ll.visibility = View.VISIBLE
            video_set_good_woman.setOnClickListener {
                AppUtil.jumpToMyWebViewNoScreenshots(this)
            }
        } else {
            video_price_set_tip_ll.visibility = View.GONE
        }
    }

    /**
     * @describe 视频通话价格设置
     */
    private fun videoPriceSetClick() {
        video_price_set.setOnClickListener {
            // Relies on getVisualConfigSuccess writing exactly this placeholder for an unverified
            // male, so the tap leads to verification instead of the price dialog.
            if (CacheData.mSex == 1 && tv_video_price.text.trim().toString() == "请先认证") {
                AppUtil.trackEvent(this, "click_VideoAuthenticateFirst_ChargeSettingsPage_Male")
                CommonUtils.startClassActivity(this, VerifyCentreActivity::class.java, false)
                return@setOnClickListener
            }
            if (mVideoPrices.isNotEmpty()) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(this, "click_VideoSet_ChargeSettingsPage_Male")
                }
                showPriDialog(mVideoPrices, tv_video_price, 1)
            }
        }
    }

    /**
     * @describe 优质视频价格设置
     */
    private fun preferenceVideoSetClick() {
        preferenceVideoSetLine?.toggleGone(CacheData.mSex == 1)
        preferenceVideoSetLayout?.toggleGone(CacheData.mSex == 1)
        // Unlike the other rows there is no emptiness check, so the dialog can open before the
        // config has loaded.
        preferenceVideoSetLayout?.setOnClickListener {
            showPriDialog(preferenceVideoList, preferenceVideoPriceTv, 3)
        }
    }

    /**
     * @describe 文字消息和图片消息价格设置
     */
    private fun textAndPictureSetClick() {
        lin_sfmsg.setOnClickListener {
            if (CacheData.mSex == 1 && sfmessage_tv.text.trim().toString() == "请先认证") {
                AppUtil.trackEvent(this, "click_MsgAuthenticateFirst_ChargeSettingsPage_Male")
                CommonUtils.startClassActivity(this, VerifyCentreActivity::class.java, false)
                return@setOnClickListener
            }
            if (chatPrices.isNotEmpty()) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(this, "click_MsgSet_ChargeSettingsPage_Male")
                }
                showPriDialog(chatPrices, sfmessage_tv, 0)
            }
        }
    }

    /**
     * 提交价格设置：setType 对应的价格取 data，其余取当前值，成功后重新拉取配置
     */
    private fun notifyServiceRefreshData(setType: Int, data: Int, msgBack: CallbackInt?) {
        AppLog.logDebug("设置价格：价格提交接口")
        // Each price starts at 0; a setType outside 0 to 3 matches no branch and leaves all four
        // at 0.
        var txtPrice = 0
        var videoPrice = 0
        var preferenceVideoPrice = 0
        var contactPrice = 0
        // Only the price for setType takes data; the others are resent as they are, and a label
        // showing the verification placeholder sends 0. For example, setType 1 with data 50 sends
        // video 50, the cached text and preferred prices, and the contact number parsed from its
        // label.
        when (setType) {
            0 -> {
                // The contact price is read back from the label that getVisualConfigSuccess
                // filled, as an Int.
                contactPrice = tv_contact_price?.text.toString().toInt()
                videoPrice = if (tv_video_price?.text?.trim().toString() == "请先认证") 0 else setVideoPrice
                preferenceVideoPrice = if (preferenceVideoPriceTv?.text?.trim().toString() == "请先认证") 0 else setPreferenceVideoPrice
                txtPrice = data
            }
            1 -> {
                txtPrice = if (sfmessage_tv?.text?.trim().toString() == "请先认证") 0 else setTxtPrice
                contactPrice = tv_contact_price?.text.toString().toInt()
                preferenceVideoPrice = if (preferenceVideoPriceTv?.text?.trim().toString() == "请先认证") 0 else setPreferenceVideoPrice
                videoPrice = data
            }
            2 -> {
                txtPrice = if (sfmessage_tv?.text?.trim().toString() == "请先认证") 0 else setTxtPrice
                videoPrice = if (tv_video_price?.text?.trim().toString() == "请先认证") 0 else setVideoPrice
                preferenceVideoPrice = if (preferenceVideoPriceTv?.text?.trim().toString() == "请先认证") 0 else setPreferenceVideoPrice
                contactPrice = data
            }
            3 -> {
                preferenceVideoPrice = data
                videoPrice = if (tv_video_price?.text?.trim().toString() == "请先认证") 0 else setVideoPrice
                txtPrice = if (sfmessage_tv?.text?.trim().toString() == "请先认证") 0 else setTxtPrice
                contactPrice = tv_contact_price?.text.toString().toInt()
            }
        }
        val request = VideoConfig(CacheData.mUserId, 1, 1, voicePrice, videoPrice, txtPrice, contactPrice,preferenceVideoPrice)
        ApiRequests.updateVideoConfig(this, request, object : ResultCallbackAdapter() {
            override fun onSuccess(`object`: Any?, msg: String?, requestCode: Int, code: Int) {
                AppLog.logDebug("设置价格：回调成功= $msg")
                // On success the config is fetched again, and msgBack runs right after that
                // request is made rather than after it returns.
                mPresenter.getVisualConfigInfo(User(CacheData.mUserId))
                msgBack?.onBack(1)
            }
        })
    }

    /**
     * 显示设置价格的框
     */
    private fun showPriDialog(priceList: List<PriceData>, tvPrice: TextView?, setType: Int) {
        var userPrice = 0
        // Picks which cached price the dialog starts on, keyed by the same setType the caller
        // passes.
        userPrice = when (setType) {
            0 -> {
                setTxtPrice
            }
            1 -> {
                setVideoPrice
            }
            3 -> {
                setPreferenceVideoPrice
            }
            else -> {
                setTxtPrice
            }
        }
        AppLog.logDebug("当前用户价格---$userPrice")
        val coinView = CoinsView(this, priceList, userPrice)
        coinView.setCallback { coins, type, desc ->
            AppLog.logDebug("选择回调-选中金币-" + coins + "_选中的价格描述= " + desc)
            // Only a callback type of 4 submits the choice; any other type just closes the
            // overlay.
            if (type == 4) {
                // The label and cached price change only in the success callback, so a request
                // with no success leaves the screen showing the old value.
                notifyServiceRefreshData(setType, coins) {
                    AppLog.logDebug("设置价格：$coins")
                    if (tvPrice != null) {
                        tvPrice.text = desc
                    }
                    when (setType) {
                        1 -> {
                            setVideoPrice = coins
                        }
                        3 -> {
                            setPreferenceVideoPrice = coins
                        }
                        else -> {
                            setTxtPrice = coins
                        }
                    }
                }
            }
            // 移除view
            AppLog.logDebug("设置价格：执行价格框移除")
            // The overlay is removed on every callback right away, without waiting for the network
            // request.
            CommonUtils.removeViewAsync(this, coinView, null)
        }
        // The overlay fills the content area and is added over the existing layout.
        val rlParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        addContentView(coinView, rlParams)
    }

    /**
     * @describe 按优质等级计算可设置的最高视频价格
     */
    private fun getVideoMaxCoin(vipPriceList: List<PriceData>): Int {
        var coin = 0
        var levelNeed = highGradeLev
        AppLog.logDebug("最终优质等级值-$levelNeed")
        val size = vipPriceList.size
        for (i in 0 until size) {
            if (vipPriceList[i].c <= levelNeed) {
                AppLog.logDebug("最终最高视频价格--价格对应优质等级= " + vipPriceList[i].c + "--对应金币= " + vipPriceList[i].a)
                coin = vipPriceList[i].a
            } else {
                break
            }
        }
        return coin
    }

    /**
     * @describe 按魅力等级计算可设置的最高价格
     */
    private fun getMaxCoin(vipPriceList: List<PriceData>): Int {
        var coin = 0
        var levelNeed = 0
        levelNeed = if (charmLevel <= 0) {
            CacheData.userCharmLevel
        } else {
            charmLevel
        }
        AppLog.logDebug("最终魅力等级值-" + levelNeed + "-缓存魅力等级-" + CacheData.userCharmLevel + "-接口魅力等级-" + charmLevel)
        val size = vipPriceList.size
        for (i in 0 until size) {
            if (vipPriceList[i].b <= levelNeed) {
                coin = vipPriceList[i].a
            } else {
                break
            }
        }
        return coin
    }

    /**
     * @describe 是否没有过验证的男用户
     */
    private fun isNoVerifyMan(isFengKong: Boolean): Boolean {
        // True only when mSex is 1 and the flag passed in is true.
        return if (CacheData.mSex == 1 && isFengKong) {
            true
        } else {
            false
        }
    }

    /**
     * @describe 初始化标题view
     */
    private fun initBackView() {
        BusinessHelper.initBackView(this, "收费设置")
        // If the layout has no view with this id, the safe call does nothing.
        findViewById<View>(R.id.topLayoutRoot)?.setBackgroundColor(getColor(R.color.color_F8F8F8))
    }

    override fun getVisualConfigSuccess(videoConfigInfo: VideoConfigInfo) {
        AppLog.logDebug("videoConfigInfo-$videoConfigInfo")
        voicePrice = videoConfigInfo.e
        tv_contact_price?.text = videoConfigInfo.l.toString()
        //视频
        mVideoPrices.clear()
        mVideoPrices.addAll(videoConfigInfo.d)
        //语音聊
        mSoundPrices.clear()
        mSoundPrices.addAll(videoConfigInfo.c)
        //文字和图片聊
        chatPrices.clear()
        chatPrices.addAll(videoConfigInfo.h)
        //联系方式和优质视频
        contactList.clear()
        contactList.addAll(videoConfigInfo.k)
        preferenceVideoList.clear()
        // u may be null, in which case the preferred video list stays empty.
        videoConfigInfo.u?.let { preferenceVideoList.addAll(it) }
        //保存魅力等级和优质等级
        charmLevel = videoConfigInfo.g.toInt()
        highGradeLev = videoConfigInfo.m.toInt()
        // A male user whose p is false gets the verification placeholder. In that branch the
        // cached prices and the preferred video label keep their previous values.
        if (CacheData.mSex == 1 && !videoConfigInfo.p) {
            //没有认证的男用户展示的
            sfmessage_tv?.text = "请先认证"
            tv_video_price?.text = "请先认证"
            txt_price_tip?.visibility = View.GONE
            video_price_tip?.visibility = View.GONE
            msg_set_times?.visibility = View.GONE
            video_set_times?.visibility = View.GONE
        } else {
            //女用户 和已认证的 男用户展示的
            sfmessage_tv?.text = videoConfigInfo.r
            tv_video_price?.text = videoConfigInfo.s
            preferenceVideoPriceTv?.text = videoConfigInfo.x
            setTxtPrice = videoConfigInfo.i
            setVideoPrice = videoConfigInfo.f
            setPreferenceVideoPrice = videoConfigInfo.v
            msg_set_times?.visibility = View.VISIBLE
            video_set_times?.visibility = View.VISIBLE
            // Each counter line formats a number from the config into the same string resource.
            msg_set_times?.text  = getString(R.string.price_set_times, videoConfigInfo.n.toString())
            video_set_times?.text = getString(R.string.price_set_times, videoConfigInfo.o.toString())
            preferenceVideoSetTimes?.text = getString(R.string.price_set_times, videoConfigInfo.w.toString())
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(errorCode: Int, requestCode: Int, msg: String) {
        // Error handling is passed on to SettingUtil together with this activity.
        SettingUtil.dealWithError(errorCode, requestCode, this, msg)
    }


    /**
     * @describe 弹出等级提示框，关闭后回调 msgBack
     * @param type 0 和 2 弹魅力等级提示，其余弹视频等级提示
     */
    private fun priceViewSure(type: Int, msgBack: UpdateCallback) {
        // Types 0 and 2 show the charm level tip; any other type shows the video level tip, which
        // also opens the web page after it closes.
        if (type == 0 || type == 2) {
            DialogHelper().showVisualLevelTip(this) {
                AppLog.logDebug("设置价格-其他-提示框消失后")
                msgBack.onUpdate(1)
                AppUtil.trackEvent(this, "click_GotItBT_InChargeSettingsPage")
            }
        } else {
            DialogHelper().showVideoLevelTip(this) {
                AppLog.logDebug("设置价格-视频价格-提示框消失后")
                msgBack.onUpdate(1)
                AppUtil.trackEvent(this, "click_BecameGoddess_InPriceSettingPage_Female")
                AppUtil.jumpToMyWebViewNoScreenshots(this)
            }
        }
    }
}
