/*
 * Runs the video quick-match screen. On entry it loads the match configuration through
 * FindPresenter, shows the user's avatar and price, and sends a start-match request when the
 * server reports no match in progress. A 5-second poll reloads the configuration while the page is
 * resumed. The radar, avatar and title animations are registered through the base class's
 * addDisposable and addAnimator. The user can leave through a confirm dialog that cancels the
 * match, or through a separate order request. The companion flags let other code see whether the
 * page exists, whether a match request succeeded and whether a call has started from the page.
 */
package zyxd.ycm.live.ui.dating

import android.os.Bundle
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LongLongRequest
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.Test
import dialog.CommonDialogFactory
import app.dynamic.event.RechargeAbandonEvent
import app.ui.clipRoundCorners
import app.ui.dipToPx
import app.ui.loadBlur
import app.ui.loadImage
import app.ui.orDefault
import app.ui.scheduleDelayed
import app.ui.setHeight
import app.ui.setTextSafely
import app.chat.helper.ChatViewHelper
import kotlinx.android.synthetic.main.tccl_activity_video_dating.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.filter.RxHelper
import app.util.Analytics
import app.util.AppConfig3
import app.util.AppLog
import app.util.BgMusicPlayer
import app.util.ResourceConfig
import app.util.WakeLockHelper
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.StatisticActivityLifecycleCallback
import zyxd.ycm.live.utils.showToast
import java.util.concurrent.TimeUnit

/**
 * 视频速配
 */
class VideoDatingActivity : BaseSimpleActivity() {
    /**
     * Shared by the load, start and cancel requests. Each request answers through its own
     * ResultCallbackAdapter.
     */
    private val mPresenter = FindPresenter()

    /**背景音乐播放器*/
    private val mMusicPlayer: BgMusicPlayer = BgMusicPlayer()


    /**页面当前状态 true:页面在前台 false:页面在后台*/
    private var mIsResume = true

    /**页面音乐状态 开 or 关*/
    private var mMusicState = true

    /**页面匹配状态 0：首次进入，请求速配信息 1：已开始匹配 -1：开始匹配失败*/
    private var mMatchingState: Int = 0

    /**普通匹配的相关配置*/
    private var mMatchCfg: QuickMatchCfg? = null

    /**
     * 展示下发的头像和价格，未在匹配中时开始匹配
     */
    private fun bindMatchCfg(result: QuickMatchCfg?, isFirst: Boolean) {
        // A null result, including a failed cast in requestQuickMatch, leaves the avatar, price
        // and matching state unchanged.
        result?.let {
            avatarIv.loadImage(it.userHeadImg, round = dipToPx(5), placeholder = -1)
            val price = it.callGoldOrIncomeText
            priceTv.setTextSafely(price)
            // The start request is sent only when mMatchingState is 0 or 1. After a failed start
            // (-1), polled refreshes no longer retry until onResume resets the state to 0. For
            // example, with state -1 and isMatching false, nothing is sent.
            if (!it.isMatching && mMatchingState >= 0) {
                // The first load from initViews passes false. Polled refreshes pass true, and this
                // value becomes StartMatchRequest's isRequestNow.
                startMatchRequest(isFirst)
            }
        }
    }


    /**
     * 退出匹配，isForeground为true时提示并关闭页面
     */
    private fun quitMatch(isForeground: Boolean = true) {
        // The callback overrides only onSuccess. On a failed cancel the flag stays set and the
        // page stays open.
        mPresenter.cancelQuickMatch(
            Test(AppConfig3.mUserId),
            object : ResultCallbackAdapter() {
                override fun onSuccess(result: Any?, msg: String?, code: Int, errno: Int) {
                    super.onSuccess(result, msg, code, errno)
                    // The flag is cleared on both paths, including the silent quit from onStop.
                    sIsForeground = false
                    if (isForeground) {
                        this@VideoDatingActivity.showToast("已退出视频速配")
                        finish()
                    }
                }
            }
        )

    }

    /**
     * 请求速配信息
     */
    private fun requestQuickMatch(isFirst: Boolean) {
        mPresenter.loadMatchInfo(
            Test(AppConfig3.mUserId),
            object : ResultCallbackAdapter() {
                override fun onSuccess(
                    result: Any?,
                    msg: String?,
                    code: Int,
                    errno: Int
                ) {
                    super.onSuccess(result, msg, code, errno)
                    // A success with a non-zero code keeps the previous mMatchCfg.
                    if (code == 0) {
                        val matchCfg =
                            result as? QuickMatchCfg
                        AppLog.logErrorTagged("VideoDatingActivity", matchCfg.toString())
                        // A result that is not a QuickMatchCfg stores null here. Later avatar
                        // loads then receive null URLs.
                        mMatchCfg = matchCfg
                        bindMatchCfg(matchCfg, isFirst)
                    }
                }

                // Any failure, including one from a polled refresh, shows the message and closes
                // the page.
                override fun onFail(msg: String?, code: Int, errno: Int) {
                    super.onFail(msg, code, errno)
                    this@VideoDatingActivity.showToast(msg)
                    finish()
                }
            }
        )
    }

    /**
     * 根据是否显示模糊头像，加载头像
     * @param otherIv 要加载头像的控件
     * @param index 头像在列表中的下标
     * @param isBlur 是否模糊
     */
    private fun loadOtherAvatar(otherIv: ImageView?, index: Int, isBlur: Boolean = false) {
        // Missing configuration, a missing list or an out-of-range index all pass a null URL to
        // the loader. For example, index 2 with two items yields null.
        val items = mMatchCfg?.otherHeadImg

        val imgUrl: String? = if (mMatchCfg != null && items != null) {
            items.getOrNull(index)
        } else {
            null
        }

        // Blurred copies use blur 15 and a 20f corner clip. Sharp copies use a 2 dp rounded load.
        if (isBlur) {
            otherIv?.loadBlur(imgUrl, 15)
            otherIv?.clipRoundCorners(20f)
        } else {
            otherIv?.loadImage(imgUrl, round = dipToPx(2), placeholder = -1)
        }
    }

    /**
     * Plays R.raw.match_musicbg with the loop flag set, and only when the music switch is on.
     */
    private fun playMatchMusic() {
        if (mMusicState) {
            mMusicPlayer.play(R.raw.match_musicbg, true)
        }
    }

    /**
     * 匹配中，雷达动画
     *
     */
    private fun startRadarAnimation() {
        // The rotation runs with 3000, and the returned animator is registered only when non-null.
        ChatViewHelper.startRotateAnimation(radarIv, 3000)?.let { addAnimator(it) }
        addDisposable(
            scheduleDelayed(2200) {
                iconIv1.animateScaleIn()
                addDisposable(scheduleDelayed(1000) {
                    iconIv2.animateScaleIn()
                })
                addDisposable(scheduleDelayed(2000) {
                    iconIv3.animateScaleIn()
                })

                startAvatarEntrance()

                // index cycles through 1, 2 and 3, giving ".", ".." and "...". It is reset to 0
                // after 3, so the next tick shows "." again.
                var index = 0
                // Called with 3, 3 and seconds. Each tick starts an avatar exit cycle and advances
                // the dots.
                addDisposable(RxHelper.pollInterval(3, 3, TimeUnit.SECONDS, {
                    startAvatarExit()
                    index++
                    val text = when {
                        index <= 1 -> "."
                        index == 2 -> ".."
                        else -> "..."
                    }
                    datingTitleTv.setTextSafely("正在寻找有缘人，请耐心等待$text")
                    if (index == 3) {
                        index = 0
                    }
                }))
            }
        )

    }

    /**
     * The large avatars appear at 500, 1500 and 2500 ms. The blurred small ones appear at 100,
     * 1100 and 2100 ms, so each small view leads the large view of the same index by 400 ms and
     * ends at 0.6 alpha.
     */
    private fun startAvatarEntrance() {
        addDisposable(scheduleDelayed(500) {
            loadOtherAvatar(avatarMaxIv1, 0)
            avatarMaxIv1.animateScaleIn()
        })
        addDisposable(scheduleDelayed(1500) {
            loadOtherAvatar(avatarMaxIv2, 1)
            avatarMaxIv2.animateScaleIn()
        })
        addDisposable(scheduleDelayed(2500) {
            loadOtherAvatar(avatarMaxIv3, 2)
            avatarMaxIv3.animateScaleIn()
        })

        addDisposable(scheduleDelayed(100) {
            loadOtherAvatar(avatarMinIv1, 0, true)
            avatarMinIv1.animateScaleIn(0.6f)
        })
        addDisposable(scheduleDelayed(1100) {
            loadOtherAvatar(avatarMinIv2, 1, true)
            avatarMinIv2.animateScaleIn(0.6f)
        })
        addDisposable(scheduleDelayed(2100) {
            loadOtherAvatar(avatarMinIv3, 2, true)
            avatarMinIv3.animateScaleIn(0.6f)
        })
    }

    /**
     * Uses the same timings as the entrance. The images are reloaded first, so a configuration
     * refreshed by the poll shows up in the next cycle.
     */
    private fun startAvatarExit() {
        addDisposable(scheduleDelayed(500) {
            loadOtherAvatar(avatarMaxIv1, 0)
            avatarMaxIv1.animateScaleOut()
        })
        addDisposable(scheduleDelayed(1500) {
            loadOtherAvatar(avatarMaxIv2, 1)
            avatarMaxIv2.animateScaleOut()
        })
        addDisposable(scheduleDelayed(2500) {
            loadOtherAvatar(avatarMaxIv3, 2)
            avatarMaxIv3.animateScaleOut()
        })

        addDisposable(scheduleDelayed(100) {
            loadOtherAvatar(avatarMinIv1, 0, true)
            avatarMinIv1.animateScaleOut(0.6f)
        })
        addDisposable(scheduleDelayed(1100) {
            loadOtherAvatar(avatarMinIv2, 1, true)
            avatarMinIv2.animateScaleOut(0.6f)
        })
        addDisposable(scheduleDelayed(2100) {
            loadOtherAvatar(avatarMinIv3, 2, true)
            avatarMinIv3.animateScaleOut(0.6f)
        })

    }

    /**
     * The three playTogether calls run the scale and alpha animators together. Scale goes 0.8 to 1
     * and alpha goes 0 to the given value, over 500 ms.
     */
    private fun View?.animateScaleIn(alpha: Float = 1f) {
        if (this == null) return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1.0f))
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1.0f))
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", 0.0f, alpha))
        animatorSet.duration = 500
        animatorSet.start()
        addAnimator(animatorSet)
    }

    /**
     * The keyframes go down and back up: scale 1, 0.8, 0.8, 1 and alpha from the given value to 0,
     * 0 and back. The view dips and ends visible after 500 ms.
     */
    private fun View?.animateScaleOut(alpha: Float = 1f) {
        if (this == null) return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                this,
                "scaleX",
                1.0f,
                0.8f,
                0.8f,
                1.0f
            )
        )
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                this,
                "scaleY",
                1.0f,
                0.8f,
                0.8f,
                1.0f
            )
        )
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", alpha, 0.0f, 0.0f, alpha))
        animatorSet.duration = 500
        animatorSet.start()
        addAnimator(animatorSet)
    }

    /**
     * Wires the buttons, restores the music switch, sends the first configuration request, starts
     * the 5-second poll and then starts the radar animation.
     */
    override fun initViews() {
        Analytics.logEventWithUser("click_VideoMatching_InHome")
        stateBar.setHeight()

        backTv.setOnClickListener {
            confirmQuit()
        }

        backgroundTv.setOnClickListener {
            cancelMatch()
        }
        // Flips the switch, updates the icon and playback, and saves the new value to AppConfig3.
        musicIv.setOnClickListener {
            mMusicState = !mMusicState
            updateMusicIcon()
            AppConfig3.videoDatingMusic = mMusicState
        }

        // updateMusicIcon may start playback here, and onResume calls playMatchMusic again.
        mMusicState = AppConfig3.videoDatingMusic
        updateMusicIcon()

        requestQuickMatch(false)

        // 每5秒在前台时刷新速配信息
        addDisposable(
            RxHelper.pollInterval(5L, 5L, TimeUnit.SECONDS, {
                // Refresh requests and the wake-lock check are skipped while paused, but the mode
                // flag is still set every 5 s. The check re-acquires the lock only while the page
                // is resumed.
                if (mIsResume) {
                    requestQuickMatch(true)
                }
                ResourceConfig.isGirlMode = true

                // Checked on every tick so the lock is taken again after the release timer from
                // onPause has run.
                if (mIsResume && WakeLockHelper.released) {
                    WakeLockHelper.acquireDefaultWakeLock()
                }
            })
        )

        startRadarAnimation()
    }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_video_dating

    /**
     * Both flags are set before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isAlive = true
        sDatingActive = true
        super.onCreate(savedInstanceState)
    }

    /**
     * Both flags are cleared before super.onDestroy, and the music player is released after it.
     */
    override fun onDestroy() {
        isAlive = false
        sDatingActive = false
        super.onDestroy()
        mMusicPlayer.release()
    }

    /**
     * A RechargeAbandonEvent delivered on the main thread closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onWaivePayDialogClickEvent(event: RechargeAbandonEvent) {
        finish()
    }

    /**
     * While paused, polled refreshes are skipped, music pauses and the wake-lock release timer
     * starts.
     */
    override fun onPause() {
        super.onPause()
        mIsResume = false
        mMusicPlayer.pause()
        WakeLockHelper.startReleaseTimer()
    }


    /**
     * Takes the wake lock again and resets the matching state to 0. After a failed start, the next
     * polled refresh may then send a new request.
     */
    override fun onResume() {
        super.onResume()
        WakeLockHelper.acquireDefaultWakeLock()
        //重置首次进入状态
        mMatchingState = 0
        clearDialog()
        mIsResume = true
        playMatchMusic()

    }

    /**
     * 提交当前匹配订单后关闭页面
     */
    private fun cancelMatch() {
        // The match id comes from CacheData, stored by startMatchRequest, and is converted with
        // AppUtil.toLong. The page closes in the request's callback.
        addDisposable(
            ApiRequests.requestQuickMatch(
                LongLongRequest(
                    AppConfig3.mUserId,
                    AppUtil.toLong(CacheData.order_matchid)
                )
            ) { finish() })
    }

    private fun confirmQuit() {
        CommonDialogFactory.getInstance().showConfirmDialog(
            this@VideoDatingActivity,
            "确定要退出视频速配吗",
            "取消",
            "确定"
        ) {
            // Only a dialog result of 1 quits, and quitMatch then shows a toast and closes the
            // page on success.
            if (it == 1) {
                quitMatch()
            }
        }
    }

    /**
     * Back goes through the confirm dialog and does not close the page directly.
     */
    override fun onBackPressed() {
        confirmQuit()
    }

    /**
     * 开始匹配
     */
    private fun startMatchRequest(isRequestNow: Boolean) {
        mPresenter.startQuickMatch(
            StartMatchRequest(AppConfig3.mUserId, 2, isRequestNow),
            object : ResultCallbackAdapter() {
                override fun onSuccess(result: Any?, msg: String?, code: Int, errno: Int) {
                    super.onSuccess(result, msg, code, errno)
                    // Only code 0 marks the match as started and stores the returned id, with
                    // orDefault covering a null value.
                    if (code == 0) {
                        val startMatch = result as? StartMatch
                        sIsForeground = true
                        mMatchingState = 1
                        CacheData.order_matchid = (startMatch?.b).orDefault()
                    }
                }

                override fun onFail(msg: String?, code: Int, errno: Int) {
                    super.onFail(msg, code, errno)
                    // A failure with code 1 leaves the state as it is, so later refreshes may
                    // retry. Any other code sets -1 and blocks retries until onResume.
                    if (code != 1) {
                        mMatchingState = -1
                    }
                }
            },
        )
    }

    /**
     * 切换音乐状态
     */
    private fun updateMusicIcon() {
        // Besides the icon, this starts or pauses playback to match the switch.
        if (mMusicState) {
            musicIv.setImageResource(R.mipmap.tccl_app_ic_dating_music)
            playMatchMusic()
        } else {
            mMusicPlayer.pause()
            musicIv.setImageResource(R.mipmap.tccl_app_ic_dating_music_close)
        }
    }

    /**
     * Quits silently, without a toast or finish, only when StatisticActivityLifecycleCallback
     * reports the app in the background.
     */
    protected override fun onStop() {
        super.onStop()
        if (StatisticActivityLifecycleCallback.inBackground) {
            quitMatch(false)
        }
    }

    /**
     * Static state shared with other code. It is set from this activity and its callbacks, and
     * through the public setters.
     */
    companion object {
        /**
         * 当前是否有匹配请求，在响应前该状态为false，响应后为true
         */
        private var sIsForeground = false

        /**
         * Set to true by a successful start request and cleared by a successful cancel or by
         * setForeground(false).
         */
        fun isForeground(): Boolean {
            return sIsForeground
        }

        fun setForeground(foreground: Boolean) {
            sIsForeground = foreground
        }

        /** True from onCreate until onDestroy of the dating page. */
        @JvmStatic
        var isAlive = false
            /**
             * Only this class can change the value; other code can only read it.
             */
            private set

        /**
         * True while the dating page is open and no call has been started from it; a call
         * launched from the match clears it.
         */
        private var sDatingActive = false

        @JvmStatic
        fun isActive(): Boolean = sDatingActive

        /**
         * Other code clears this flag when it starts a call from the match.
         */
        @JvmStatic
        fun setDatingActive(active: Boolean) {
            sDatingActive = active
        }

        /** The saved switch of the match background music. */
        @JvmStatic
        var isMusicEnabled: Boolean
            get() = AppConfig3.videoDatingMusic
            set(value) {
                // Writes through to the same stored switch that initViews reads into mMusicState.
                AppConfig3.videoDatingMusic = value
            }
    }
}
