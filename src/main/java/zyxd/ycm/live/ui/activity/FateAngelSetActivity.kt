/*
 * Shows and changes two on/off settings: the 缘分天使 switch and the video invitation switch. On
 * start, the presenter fetches the user's settings, and getSettingInfoSuccess stores both values
 * in AppConfig3 and sets the switch icons. Each click sends a SayHelloInfo that carries only that
 * switch's new value. The AppConfig3 value and the icon flip only inside the presenter's callback,
 * not at the moment of the tap.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.listener.SetView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import app.util.AppConfig3
import app.util.CommonUtils
import app.filter.UserRemarkCache
import app.ui.toggleVisible
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 缘分天使
 */
class FateAngelSetActivity : BaseSimpleActivity(), SetView {
    private val mPresenter: SetPresenter by lazy { SetPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_fate_angel_set
    }

    override fun initViews() {
        mPresenter.attachView(this)
        findViewById<View>(R.id.topLayoutRoot)?.setBackgroundColor(getColor(R.color.color_F8F8F8))
        BusinessHelper.initBackView(this, "通用设置")
        mPresenter.getSettingInfo(User(AppConfig3.mUserId.toLong()))

        val layout = findViewById<LinearLayout>(id.layoutVideoInvite)
        // The invite row is shown or hidden using the negation of UserRemarkCache.isFlagEnabled().
        toggleVisible(layout, !UserRemarkCache.isFlagEnabled())

        // 缘分天使开关
        findViewById<ImageView>(id.angelAuthSwitch).setOnClickListener {
            // The request defaults to 1. Only a cached value of exactly 1 sends 0 and reports the
            // off event; 0 or any other value reports the on event and requests 1.
            var switchValue = 1
            if (AppConfig3.FateAngelSwitch == 1) {
                CommonUtils.reportEventWithContext(this, "click_wsxc_Triangle_off")
                switchValue = 0
            } else {
                CommonUtils.reportEventWithContext(this, "click_wsxc_Triangle_on")
            }

            // Every argument is null except the user id and the eighth argument, which carries the
            // fate angel value.
            val sayHelloInfo = SayHelloInfo(
                CacheData.mUserId, null, null, null, null,
                null, null,  switchValue, null, null
            )
            // The flip reads AppConfig3 again at callback time instead of reusing switchValue. For
            // this switch, 0 is drawn with the open icon and 1 with the close icon, the same as in
            // getSettingInfoSuccess.
            mPresenter.setSayHelloInfo(sayHelloInfo) {
                // 切换开关
                if (AppConfig3.FateAngelSwitch == 1) {
                    AppConfig3.setFateAngelSwitch(0)
                    // 更换开关图标
                    findViewById<ImageView>(id.angelAuthSwitch)
                        ?.setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
                } else {
                    AppConfig3.setFateAngelSwitch(1)
                    // 更换开关图标
                    findViewById<ImageView>(id.angelAuthSwitch)
                        ?.setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
                }
            }
        }



        // 视频邀约开关
        findViewById<ImageView>(id.videoInviteSwitch).setOnClickListener {
            // Here the tenth argument carries the new invite value: 0 when the cached value is 1,
            // otherwise 1.
            val sayHelloInfo = SayHelloInfo(
                CacheData.mUserId, null, null, null, null, null, null,  null, null,
                if (AppConfig3.inviteSwitch == 1) 0 else 1
            )
            // The branch tests the cached value for 0, so any other value is set to 0. For
            // invites, 1 is drawn with the open icon and 0 with the close icon.
            mPresenter.setSayHelloInfo(sayHelloInfo) {
                // 切换开关
                if (AppConfig3.inviteSwitch == 0) {
                    // 打开开关
                    AppConfig3.setInviteSwitch(1)
                    // 更换开关图标
                    findViewById<ImageView>(id.videoInviteSwitch)
                        ?.setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
                } else {
                    // 关闭开关
                    AppConfig3.setInviteSwitch(0)
                    // 更换开关图标
                    findViewById<ImageView>(id.videoInviteSwitch)
                        ?.setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
                }
            }

        }
    }

    /**
     * Both server values are cached before the icons are set, so later clicks compare against
     * them.
     */
    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        // 缘分天使开关
        AppConfig3.setFateAngelSwitch(settingInfo.fateAngelSwitch)
        // 邀约开关
        AppConfig3.setInviteSwitch(settingInfo.inviteSwitch)

        // 更新初始值
        if (AppConfig3.FateAngelSwitch == 0) {
            findViewById<ImageView>(id.angelAuthSwitch)
                ?.setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(id.angelAuthSwitch)
                ?.setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        }

        if (AppConfig3.inviteSwitch == 1) {
            findViewById<ImageView>(id.videoInviteSwitch)
                ?.setImageResource(R.mipmap.tccl_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(id.videoInviteSwitch)
                ?.setImageResource(R.mipmap.tccl_av_app_ic_setting_close)
        }
    }

    /**
     * Errors and loading states are not shown on this screen.
     */
    override fun showError(errorResId: Int, errorType: Int, errorMsg: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
