/*
 * Privacy settings screen: initViews sets the title bar and background, then initState wires each
 * switch row from values held in AppConfig and CacheData. Most rows do not change state on tap;
 * they call updateState with every current setting and only the tapped one flipped. updateState
 * sends a SayHelloInfo through FindPresenter, and only on success does the callback write the new
 * value into AppConfig and call the matching update method to redraw the icon and toast. The
 * recommend and Huawei rows change their state locally instead of going through updateState. Icon
 * meaning differs per field: for the two greeting fields 0 draws the open icon, while for
 * location, IP, level and the goddess mark 0 draws the close icon.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.chat.ChannelConfig2
import app.chat.HuaweiAuthHelper
import app.util.AppConfig
import app.util.AppLog
import app.util.ActivityStack
import app.util.CommonUtils
import app.request.ResultCallbackAdapter
import app.dynamic.event.RecommendChangedEvent
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.SayHelloInfo
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DataUtil

/****
 *  隐私设置
 * */
class ActivityPrivateSet : BaseSimpleActivity() {

    /**
     * Both sex branches set the greeting-authorization row to GONE, so the switch below is still
     * wired even though its row is not shown.
     */
    private fun initAuth() {
        if (CacheData.mSex == 1) { // 男性
            findViewById<LinearLayout>(id.layoutHelloAuth).visibility =
                View.GONE         //自动打招呼授权
        } else { // 女性
            findViewById<LinearLayout>(id.layoutHelloAuth).visibility = View.GONE
        }
        // For this field 0 maps to the open icon, so sayHelloAuth 0 shows the switch as on.
        if (AppConfig.sayHelloAuth == 0) {
            findViewById<ImageView>(id.helloAuthSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(id.helloAuthSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        }
        // A tap requests the opposite value with type 2, for example 0 becomes 1, and passes the
        // other fields unchanged from AppConfig. AppConfig itself is only updated in the success
        // callback, so a failed request leaves the icon as it was.
        findViewById<ImageView>(id.helloAuthSwitch).setOnClickListener {
            if (AppConfig.sayHelloAuth == 0) {
                AppUtil.trackEvent(
                    ActivityStack.getApplication(),
                    "click_TurnOffAutomaticGreeting_InSet"
                )
                updateState(
                    2, AppConfig.sayHello, 1,
                    AppConfig.locationSwitch, AppConfig.hideLevelSwitch, null
                )
            } else {
                AppUtil.trackEvent(
                    ActivityStack.getApplication(),
                    "click_TurnOnAutomaticGreeting_InSet"
                )
                updateState(
                    2, AppConfig.sayHello, 0,
                    AppConfig.locationSwitch, AppConfig.hideLevelSwitch, null
                )
            }
        }
    }

    /**
     * The row and its listener are set up only when configToggle is 1; for any other value the row
     * keeps whatever visibility the layout gives it.
     */
    private fun initExchangeContact() {
        if (AppConfig.configToggle == 1) {
            findViewById<LinearLayout>(id.layoutExchangeContact).visibility = View.VISIBLE
            findViewById<LinearLayout>(id.layoutExchangeContact).setOnClickListener {
                CommonUtils.startClassActivity(
                    this@ActivityPrivateSet,
                    SetContactInformationActivity::class.java,
                    false
                )
                // The tracking event name depends on sex: 0 logs the female event, and any other
                // value logs the male event.
                if (CacheData.mSex == 0) {
                    AppUtil.trackEvent(this, "click_SetContactDetails_InMyPage_Female")
                } else {
                    AppUtil.trackEvent(this, "click_SetContactDetails_InMyPage_Male")
                }
            }
        }

    }

    /**
     * Both branches hide the greeting row, the same as in initAuth; the icon and listener still
     * follow AppConfig.sayHello.
     */
    private fun initHello() {
        if (CacheData.mSex == 1) { // 男性
            findViewById<LinearLayout>(id.layout_say_hello).visibility =
                View.GONE // 自动打招呼 打招呼功能隐藏
        } else {
            findViewById<LinearLayout>(id.layout_say_hello).visibility = View.GONE
        }
        if (AppConfig.sayHello == 0) {
            findViewById<ImageView>(id.settingOpenBg).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(id.settingOpenBg).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        }
        // A tap sends type 1 with sayHello flipped between 0 and 1, keeping the other fields at
        // their current AppConfig values.
        findViewById<ImageView>(id.settingOpenBg).setOnClickListener {
            if (AppConfig.sayHello == 0) {
                updateState(
                    1, 1, AppConfig.sayHelloAuth,
                    AppConfig.locationSwitch, AppConfig.hideLevelSwitch, null
                )
            } else {
                updateState(
                    1, 0, AppConfig.sayHelloAuth,
                    AppConfig.locationSwitch, AppConfig.hideLevelSwitch, null
                )
            }
        }
    }

    /**
     * Shown only when the channel feature is enabled and mSex is 1; in every other case the row
     * keeps its layout visibility and gets no listener.
     */
    private fun initHuaWeiAuthor() {
        if (ChannelConfig2.isFeatureFourEnabled()) {
            if (CacheData.mSex == 1) {
                // authorState is read once from CacheData.msgAuth and captured by the click
                // lambda, so later taps toggle this local copy rather than re-reading the cache.
                var authorState: Int = CacheData.msgAuth
                findViewById<LinearLayout>(id.huaWeiAuthorLayout).visibility =
                    View.VISIBLE        //华为推荐授权
                updateSwitchUi(findViewById(id.huaWeiAuthorSwitch), authorState)
                findViewById<LinearLayout>(id.huaWeiAuthorLayout).setOnClickListener{
                    // Only 0 becomes 1; any other value, such as 2, becomes 0. The new value goes
                    // to HuaweiAuthHelper and the icon is redrawn at once, without waiting on a
                    // server reply.
                    if (authorState == 0) authorState = 1 else authorState = 0
                    HuaweiAuthHelper.setRecommendAuth(authorState)
                    updateSwitchUi(findViewById(id.huaWeiAuthorSwitch), authorState)
                }
            }
        }
    }

    /**
     * Here 0 means the location is shown and draws the close icon; 1 means hidden and draws the
     * open icon.
     */
    private fun initLocation() {
        if (AppConfig.locationSwitch == 0) {
            findViewById<ImageView>(id.locationSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(id.locationSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        }
        findViewById<ImageView>(id.locationSwitch).setOnClickListener {
            // From 0 the tap logs the turn-on-hide-location event and requests 1; from 1 it logs
            // the turn-off event and requests 0, both with type 3.
            if (AppConfig.locationSwitch == 0) {
                AppUtil.trackEvent(
                    ActivityStack.getApplication(),
                    "click_TurnOnHideLocation_InSet"
                )
                updateState(
                    3, AppConfig.sayHello, AppConfig.sayHelloAuth,
                    1, AppConfig.hideLevelSwitch, null
                )
            } else {
                AppUtil.trackEvent(
                    ActivityStack.getApplication(),
                    "click_TurnOffHideLocation_InSet"
                )
                updateState(
                    3, AppConfig.sayHello, AppConfig.sayHelloAuth,
                    0, AppConfig.hideLevelSwitch, null
                )
            }
        }

        // The IP row uses the same mapping as location: 0 is shown and draws the close icon.
        if (AppConfig.ipLocation == 0) {
            findViewById<ImageView>(id.locationIpSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(id.locationIpSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        }
        findViewById<ImageView>(id.locationIpSwitch).setOnClickListener {
            if (AppConfig.ipLocation == 0) {
                // Only the IP row passes the seventh argument; every other caller lets ip default
                // to the current AppConfig.ipLocation, so the server always receives an IP value.
                updateState(
                    6, AppConfig.sayHello, AppConfig.sayHelloAuth,
                    AppConfig.locationSwitch, AppConfig.hideLevelSwitch, null, 1
                )
            } else {
                updateState(
                    6, AppConfig.sayHello, AppConfig.sayHelloAuth,
                    AppConfig.locationSwitch, AppConfig.hideLevelSwitch, null, 0
                )
            }
        }
    }

    /**
     * The recommend row is always made visible and works locally. A tap flips
     * CacheData.isCloseRecommend, redraws the icon at once, persists the state and posts an event,
     * with no request to FindPresenter.
     */
    private fun initRecommend() {

        findViewById<LinearLayout>(id.recommendLayout).visibility = View.VISIBLE

        if (CacheData.isCloseRecommend) {
            findViewById<ImageView>(id.recommendSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(id.recommendSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        }

        findViewById<ImageView>(id.recommendSwitch).setOnClickListener {
            if (CacheData.isCloseRecommend) {
                CacheData.isCloseRecommend = false
                findViewById<ImageView>(id.recommendSwitch)
                    .setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
            } else {
                CacheData.isCloseRecommend = true
                findViewById<ImageView>(id.recommendSwitch)
                    .setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
            }
            // This runs after the flag is flipped on either branch, and the RecommendChangedEvent
            // is posted once per tap so EventBus subscribers can react to the change.
            DataUtil.setCloseRecommendState()
            org.greenrobot.eventbus.EventBus.getDefault().post(RecommendChangedEvent())
        }
    }

    /**
     * Same mapping as location: hideLevelSwitch 0 means levels are shown and draws the close icon.
     * The listener sits on the whole layoutWealth row, not only on the icon.
     */
    private fun initRichCharLv() {
        if (AppConfig.hideLevelSwitch == 0) {
            findViewById<ImageView>(id.wealthSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(id.wealthSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        }

        findViewById<LinearLayout>(id.layoutWealth).setOnClickListener {
            // Without hasRiche no request is sent; a toast names the required level instead, charm
            // wording for mSex 0 and wealth wording otherwise, for example joinLv 10 gives
            // "财富等级达10级可使用".
            if (!AppConfig.hasRiche) {
                if (CacheData.mSex == 0) {
                    AppUtil.showToast("魅力等级达" + AppConfig.joinLv + "级可使用")
                } else {
                    AppUtil.showToast("财富等级达" + AppConfig.joinLv + "级可使用")
                }

            } else {
                // From 0 the tap logs the turn-off-hide-level event and requests 1; from 1 it logs
                // the turn-on event and requests 0, both with type 4.
                if (AppConfig.hideLevelSwitch == 0) {
                    AppUtil.trackEvent(
                        ActivityStack.getApplication(),
                        "click_TurnOffHideLevel_InSet"
                    )
                    updateState(
                        4, AppConfig.sayHello, AppConfig.sayHelloAuth,
                        AppConfig.locationSwitch, 1, null
                    )
                } else {
                    AppUtil.trackEvent(
                        ActivityStack.getApplication(),
                        "click_TurnOnHideLevel_InSet"
                    )
                    updateState(
                        4, AppConfig.sayHello, AppConfig.sayHelloAuth,
                        AppConfig.locationSwitch, 0, null
                    )
                }
            }
        }
    }

    /**
     * Each init step reads the current AppConfig and CacheData values once and attaches its own
     * listener; the order decides only which row is set up first.
     */
    private fun initState() {
        initHello()
        initAuth()
        initLocation()
        initRichCharLv()
        initRecommend()
        initExchangeContact()
        initHuaWeiAuthor()
        initSuperWomanSwitch()
    }

    /**
     * 优质女神标识开放控制
     */
    private fun initSuperWomanSwitch() {
        // For mSex 1 the row is hidden and the method returns before any listener is attached;
        // every other value shows the row.
        if (CacheData.mSex == 1) {
            findViewById<LinearLayout>(id.superWomanLl).visibility = View.GONE
            return
        } else {
            findViewById<LinearLayout>(id.superWomanLl).visibility = View.VISIBLE
        }
        // fromWay 0 draws the initial icon without a toast.
        updateSuperWomanSwitch(0)
        findViewById<LinearLayout>(id.superWomanLl).setOnClickListener {
            // Without isBeauty the tap only shows a toast and sends nothing; otherwise it requests
            // the flipped value with type 5.
            if (!AppConfig.isBeauty) {
                AppUtil.showToast("当前还不是优质女神哦")
                return@setOnClickListener
            } else {
                if (AppConfig.superWomanSwitch == 0) {
                    updateState(
                        5, AppConfig.sayHello, AppConfig.sayHelloAuth,
                        AppConfig.locationSwitch, AppConfig.hideLevelSwitch, 1
                    )
                } else {
                    updateState(
                        5, AppConfig.sayHello, AppConfig.sayHelloAuth,
                        AppConfig.locationSwitch, AppConfig.hideLevelSwitch, 0
                    )
                }
            }
        }
    }

    /**
     * Called from the success callback after AppConfig.sayHelloAuth is written, so the toast and
     * icon reflect the value the server accepted.
     */
    internal fun updateAuth() {
        if (AppConfig.sayHelloAuth == 0) {
            AppUtil.showToast("自动打招呼授权已开启")
            findViewById<ImageView>(id.helloAuthSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        } else {
            AppUtil.showToast("自动打招呼授权已关闭")
            findViewById<ImageView>(id.helloAuthSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        }
    }

    /**
     * Called after a successful type 1 request; sayHello 0 toasts that greeting messages are
     * hidden and draws the open icon.
     */
    internal fun updateHello() {
        if (AppConfig.sayHello == 0) {
            AppUtil.showToast("已隐藏自动打招呼消息")
            findViewById<ImageView>(id.settingOpenBg).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        } else {
            AppUtil.showToast("已显示自动打招呼消息")
            findViewById<ImageView>(id.settingOpenBg).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        }
    }

    /**
     * The safe calls skip the redraw if locationIpSwitch is not found in the layout, while the
     * toast is still shown.
     */
    internal fun updateIpLocation() {
        if (AppConfig.ipLocation == 0) {
            AppUtil.showToast("已显示ip")
            findViewById<ImageView>(id.locationIpSwitch)?.setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏ip")
            findViewById<ImageView>(id.locationIpSwitch)?.setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        }
    }

    /**
     * Called after a successful type 3 request; 0 toasts that the location is shown and draws the
     * close icon.
     */
    internal fun updateLocation() {
        if (AppConfig.locationSwitch == 0) {
            AppUtil.showToast("已显示位置")
            findViewById<ImageView>(id.locationSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏位置")
            findViewById<ImageView>(id.locationSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        }
    }

    /**
     * Called after a successful type 4 request; one switch covers both wealth and charm levels, as
     * the toasts state.
     */
    internal fun updateRichCharLv() {
        if (AppConfig.hideLevelSwitch == 0) {
            AppUtil.showToast("已显示财富等级、魅力等级")
            findViewById<ImageView>(id.wealthSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏财富等级、魅力等级")
            findViewById<ImageView>(id.wealthSwitch).setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        }
    }

    /**
     * Every request carries the full settings set: the user id, all switch values and the IP
     * value, with nulls in the sixth and eighth SayHelloInfo positions. type only chooses which
     * field is committed to AppConfig on success. On failure only a debug log is written, so
     * neither AppConfig nor any icon changes.
     */
    private fun updateState(
        type: Int,
        hello: Int,
        auth: Int,
        location: Int,
        richCharmLv: Int,
        superWomanSwitch: Int?,
        ip: Int = AppConfig.ipLocation,
    ) {
        // type  0.无作用 1.自动打招呼 2.授权入口 3.位置设置 4.魅力等级设置 5.优质女神标识 6：ip
        FindPresenter().sendSayHello(
            SayHelloInfo(
                CacheData.mUserId, hello, auth, location, richCharmLv,
                null, superWomanSwitch, null, ip
            ), object : ResultCallbackAdapter() {

                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    AppLog.logDebug("更新失败")
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(data, msg, code, flag)
                    // Types outside 1 to 6, such as 0, change nothing on success.
                    when (type) {
                        1 -> {
                            AppConfig.sayHello = hello
                            updateHello()
                        }
                        2 -> {
                            AppConfig.sayHelloAuth = auth
                            updateAuth()
                        }
                        3 -> {
                            AppConfig.locationSwitch = location
                            updateLocation()
                        }
                        4 -> {
                            AppConfig.hideLevelSwitch = richCharmLv
                            updateRichCharLv()
                        }
                        5 -> {
                            // Returns from onSuccess when no goddess value was sent; the type 5
                            // callers in this class always pass 0 or 1.
                            if (superWomanSwitch == null) return
                            AppConfig.superWomanSwitch = superWomanSwitch
                            updateSuperWomanSwitch(1)
                        }
                        6 -> {
                            AppConfig.ipLocation = ip
                            updateIpLocation()
                        }
                    }
                }
            })
    }

    // [优质女神]标识开放状态调控
    internal fun updateSuperWomanSwitch(fromWay: Int) {
        // fromWay 0:初始化状态 1：点击开关回调
        if (AppConfig.superWomanSwitch == 0) {
            // Only fromWay 1, the success callback, shows a toast; initialization passes 0 so
            // opening the screen is silent. superWomanSwitch 0 means the mark is shown and draws
            // the close icon.
            if (fromWay == 1) {
                AppUtil.showToast("已显示优质图标")
            }
            findViewById<ImageView>(id.superWomanSwitch)
                .setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        } else {
            if (fromWay == 1) {
                AppUtil.showToast("已隐藏优质图标")
            }
            findViewById<ImageView>(id.superWomanSwitch)
                .setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        }
    }

    //华为官方推荐授权，状态回显
    private fun updateSwitchUi(switchView: ImageView, state: Int) {
        // Only state 1 draws the open icon; 0 and every other value draw the close icon.
        if (state == 1) switchView.setImageResource(R.mipmap.tccl_av_app_ic_setting_open) else switchView.setImageResource(
            R.mipmap.tccl_av_app_ic_setting_close
        )
    }

    /**
     * Sets the back-bar title and background color before initState, which expects the layout from
     * attachLayoutRes to be in place. topLayoutRoot is looked up as nullable, so the color is
     * skipped if that view is absent.
     */
    override fun initViews() {
        BusinessHelper.initBackView(this, "隐私设置")
        findViewById<View?>(R.id.topLayoutRoot)?.setBackgroundColor(getColor(R.color.color_F8F8F8))
        initState()
    }

    /**
     * Supplies the layout whose view ids every init and update method looks up.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_private_set
    }

}
