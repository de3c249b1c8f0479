/*
 * Shows a video page for one user, built from a VideoPageData extra, and lets the viewer favour
 * the video, like or chat with that user, or call them. initViews starts the tracker session and
 * video playback, binds the data, and wires the buttons. The click handlers go through LikeSender
 * or BusinessHelper, then change the shared VideoPageData instance in place and redraw from it.
 * The favour and like states are re-rendered only by updateFavourStatus and updateLikeStatus. The
 * lifecycle overrides keep the video view and ActivityTracker in step with visibility.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.VideoPageData
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.event.UpdatePersonalEve
import com.jaltavel.baselibrary.event.UserInfoCallClick
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.ui.setVisible
import app.ui.setVisible as show
import app.login.VideoPageHelper
import app.manager.ActivityTracker
import app.request.ResultCallbackAdapter
import app.util.ActivityLauncher
import app.util.ActivityStack
import app.util.CommonUtils
import app.util.LikeSender
import app.util.StatusBarUtils
import app.util.SvgaCallbackAdapter
import app.util.ToastUtils2
import app.util.AppConfig3 as UserSession
import app.util.ViewIconHelper
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper

class VideoPageActivity : com.jaltavel.baselibrary.base.BaseSimpleActivity() {
    override fun attachLayoutRes(): Int {
        return com.tcchangliao.yikuo.R.layout.tccl_activity_video_layout
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        StatusBarUtils.transparentStatusBar(this)

        ActivityTracker.startSession(this)
        ActivityStack.setCurrentActivity(this)
        // Playback is started from the raw intent before the extra is parsed, so the video still
        // plays if parsing below fails.
        VideoPageHelper.getInstance().playFromIntent(this,this.intent)
        // Any exception while binding is only printed, so the views bound before the failure keep
        // their state and the rest stay at their layout defaults.
        try {
            val data = intent.getParcelableExtra<VideoPageData>("key_video_page")
            data?.let {
                // The call, avatar, action and nickname views are made visible and given click
                // handlers only in this branch; the status, text and avatar binding after it runs
                // whenever the extra is present.
                if(UserSession.mSex == 1){
                    findViewById<LinearLayout>(R.id.onlineIv).setVisible(it.isOnline)
                    findViewById<LinearLayout>(R.id.callLayout).setVisible()
                    findViewById<RoundFrameLayout>(R.id.avatarLayout).setVisible()
                    findViewById<TextView>(R.id.favourTv).setVisible()
                    findViewById<TextView>(R.id.chatTv).setVisible()
                    findViewById<TextView>(R.id.likeTv).setVisible()
                    findViewById<TextView>(R.id.nicknameTv).setVisible()
                    findViewById<ImageView>(R.id.coverIv).loadWithCorners(it.coverPath, radius = 0f)
                    findViewById<LinearLayout>(R.id.callLayout).setOnClickListener {
                        EventBus.getDefault().post(UserInfoCallClick())
                    }
                    findViewById<TextView>(R.id.favourTv).setOnClickListener { _ ->
                        if (UserSession.mSex == 0) {
                            ToastUtils2.showMessage("暂不支持喜欢同性")
                            return@setOnClickListener
                        }
                        // 防暴力点击：1秒内只能点击一次
                        if (!CommonUtils.isTapAllowed(1000)) {
                            return@setOnClickListener
                        }
                        toFavor(it)
                    }
                    // Opens the chat screen by class name with the target user's id and avatar,
                    // then finishes this page, so back navigation does not return here.
                    findViewById<TextView>(R.id.chatTv).setOnClickListener { _ ->
                        val intent = ActivityLauncher.instance.createIntent("zyxd.fish.chat.ui.SingleChatActivity")
                        intent.putExtra("chat_user_id",it.userId)
                        intent.putExtra("chat_user_avatar",it.avatar)
                        startActivity(intent)
                        finish()
                    }
                    findViewById<TextView>(R.id.likeTv).setOnClickListener { _ ->
                        if (UserSession.mSex == 0) {
                            ToastUtils2.showMessage("暂不支持喜欢同性")
                            return@setOnClickListener
                        }
                        // 防暴力点击：1秒内只能点击一次
                        if (!CommonUtils.isTapAllowed(1000)) {
                            return@setOnClickListener
                        }
                        toLike(it)
                    }
                }
                // This runs at startup as well as after clicks, so the LikeEvent posted by
                // updateLikeStatus also fires once when the page opens.
                updateFavourStatus(it)
                updateLikeStatus(it)
                findViewById<TextView>(R.id.nicknameTv).text = it.nickname
                // The price is appended to a per-minute coin label, e.g. price 20 gives "20金币/分钟".
                findViewById<TextView>(R.id.vipDayTv).text = "${it.price}金币/分钟"
                findViewById<ImageView>(R.id.avatarIv).loadTransformed(it.avatar)
                // The free badge is shown only when the item is free.
                findViewById<TextView>(R.id.freeTv).show(it.isFree)

            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateFavourStatus(item: VideoPageData?) {
        item?.let {
            val video = it.videoData
            video?.let {
                findViewById<TextView>(R.id.favourTv).isSelected = !it.canLike
                findViewById<TextView>(R.id.favourTv).text = if (it.like == 0) "点赞" else "${it.like}"
            }
        }
    }

    private fun toFavor(dataBean: VideoPageData) {
        // 配置 SVGA 播放完成回调
        findViewById<SVGAImageView>(R.id.like_svg).setCallback(object : SvgaCallbackAdapter() {
            override fun onFinished() {
                super.onFinished()
                // 动画播放完成后更新UI
                EventBus.getDefault().post(UpdatePersonalEve(0,true))
            }
        })
        // Sends a like of type 5 from the session user to the video owner. The video id is passed
        // as a string, or null when videoData or its id is missing.
        LikeSender.instance.sendLike(UserSession.getUserId(), dataBean.userId, 5, dataBean.videoData?.id?.toString(), object : RequestBack() {
            override fun onFail(msg: String?, code: Int, position: Int) {
                // A failure gets no handling here beyond the base class, and the button stays
                // unchanged.
                super.onFail(msg, code, position)
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, position: Int) {
                super.onSuccess(data, msg, code, position)
                // The toast appears before the lifecycle check, so it shows even if the activity
                // is already closing.
                ToastUtils2.showMessage("点赞成功")
                // 检查Activity状态
                if (isDestroyed || isFinishing) return
                // The shared data object is updated in place first, so the redraw reads the new
                // count and canLike values.
                dataBean.updateFavor()
                updateFavourStatus(dataBean)
                findViewById<SVGAImageView>(R.id.like_svg)?.visibility = View.VISIBLE
                CommonUtils.loadSvgaFromAssets(findViewById<SVGAImageView>(R.id.like_svg),"shipinxiu.svga")
            }
        })
    }

    private fun toLike(dataBean: VideoPageData) {
        // Sends the current isLike state; only a successful response flips it through updateStatus
        // and redraws the icon.
        BusinessHelper.userLike(this,dataBean.isLike, dataBean.userId, object : ResultCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                dataBean.updateStatus()
                updateLikeStatus(dataBean)
            }
        })
    }

    private fun updateLikeStatus(item: VideoPageData) {
        // 更新点赞按钮图标显示喜欢/不喜欢状态
        val drawableRes =
            if (item.isLike) com.tcchangliao.yikuo.R.mipmap.tccl_app_ic_video_liked else com.tcchangliao.yikuo.R.mipmap.tccl_app_ic_video_like
        // Swaps the like button's icon to match isLike, and posts LikeEvent with 1 for liked or 0
        // for not liked so other listeners can sync the state for this user.
        ViewIconHelper.instance.setIcon(findViewById<TextView>(R.id.likeTv),drawableRes,1)
      
        val state = if (item.isLike) 1 else 0
        EventBus.getDefault().post(LikeEvent(state,item.userId))
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.onActivityResumed(this)
        // The video view is looked up as nullable, so resume and pause do nothing if the layout
        // has no such view.
        findViewById<FixedTextureVideoView>(R.id.videoPageVideoView)?.resumePlayback()
    }
    override fun onPause() {
        super.onPause()
        findViewById<FixedTextureVideoView>(R.id.videoPageVideoView)?.pausePlayback()
    }

    override fun onStop() {
        super.onStop()
        // The tracker is told the page is paused only on onStop, not on onPause, so a page that is
        // merely partly covered still counts as active.
        ActivityTracker.onActivityPaused(this)
    }
}
