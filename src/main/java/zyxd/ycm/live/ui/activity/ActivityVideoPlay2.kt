/*
 * Shows one of the user's recorded video covers full screen, loops it, and lets the user delete it
 * or set it as the active cover through MatchPresenter. The video path, id and status arrive as
 * intent extras. onCreate first places the top bar under the status bar, then initView wires the
 * buttons and starts looping playback. The presenter reports back through the MatchView callbacks,
 * where only the delete and use-cover successes and the two error callbacks change anything on
 * screen. onStop pauses the video, onRestart resumes it, and onDestroy stops and releases it.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.listener.MatchView
import app.util.BitmapUtils
import app.util.CommonUtils
import app.util.VideoPlayerHelper
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.MatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.showToast

/**
 * 视频播放页面
 */
class ActivityVideoPlay2 : MyBaseActivity(), MatchView {
    private val TAG = "VideoPlayActivity"
    /**
     * Created on first use; initBackView attaches this activity as its view before either request
     * button is wired up.
     */
    private val matchPresenter by lazy { MatchPresenter() }

    /**
     * 设置返回点击事件
     */
    private fun initBackView() {
        findViewById<ImageView>(LiveR.id.video_play_back).setOnClickListener {
            finish()
        }
        matchPresenter.attachView(this)
    }

    /**
     * 初始化顶部View
     */
    private fun initTopView() {

        CommonUtils.setTransparentStatusBar(this)
        val prepareVideoTop = findViewById<RelativeLayout>(LiveR.id.prepareVideoTop)
        val params = prepareVideoTop.layoutParams as RelativeLayout.LayoutParams
        // The status bar was just made transparent, so the top bar is pushed down by the status
        // bar height to keep it from drawing underneath it.
        params.topMargin = CommonUtils.getStatusBarHeightWithContext(this)
        prepareVideoTop.layoutParams = params
    }

    /**
     * 设置播放视频
     */
    fun initView() {
        initBackView()
        // A missing videoId extra becomes 0 and is sent as is with both requests; a missing
        // videoType becomes 0, which shows the red "审核中" label below.
        val videoId = intent.getLongExtra("videoId", 0);
        val videoType = intent.getIntExtra("videoType", 0);
        var path = intent.getStringExtra("videoPath");
        // Decodes the file at path only to read its pixel size; when the decode returns null, the
        // stored size stays 0 and updateVideoView is skipped.
        val bitmap = BitmapUtils.decodeFile(path)
        if (bitmap != null) {
            videoWidth = bitmap.width
            videoHeight = bitmap.height
            updateVideoView()
        }
        // Tapping the play icon only hides it; playback is started by playLooping at the end of
        // this method either way.
        findViewById<ImageView>(LiveR.id.iv_play).setOnClickListener {
            findViewById<ImageView>(LiveR.id.iv_play).visibility = View.GONE
        }
        findViewById<ImageView>(LiveR.id.video_play_del).setOnClickListener {
            AppUtil.trackEvent(this, "click_DeleteBT_VideoCoverPage")
            // In the confirmation dialog, the exitLiveRoom callback sends the delete request and
            // openLiveRed does nothing; the page closes only once getdelVideoCoverSuccess arrives.
            DialogHelper().showCloseDialog(this, "确定要删除这段视频吗?", "取消", "确定", object :
                LiveRoomListener {
                override fun exitLiveRoom() {
                    matchPresenter.requestDelVideoCover(
                        RequestUserInfo(
                            CacheData.mUserId,
                            videoId!!
                        )
                    )
                }

                override fun openLiveRed() {

                }

            })
        }
        findViewById<ImageView>(LiveR.id.video_play_set).setOnClickListener {
            AppUtil.trackEvent(this, "click_SetVideoCoverBT")
            matchPresenter.requestUseVideoCover(
                RequestUserInfo(
                    CacheData.mUserId,
                    videoId!!
                )
            )
        }
        // Status label: 0 shows "审核中" in red, 2 shows "使用中" in dark gray, and any other value,
        // such as 1, hides the label.
        when (videoType) {
            0 -> {
                findViewById<TextView>(LiveR.id.video_text).visibility = View.VISIBLE
                findViewById<TextView>(LiveR.id.video_text).text = "审核中"
                findViewById<TextView>(LiveR.id.video_text).setTextColor(Color.parseColor("#FF0000"))
            }
            2 -> {
                findViewById<TextView>(LiveR.id.video_text).visibility = View.VISIBLE
                findViewById<TextView>(LiveR.id.video_text).text = "使用中"
                findViewById<TextView>(LiveR.id.video_text).setTextColor(Color.parseColor("#333333"))
            }
            else -> {
                findViewById<TextView>(LiveR.id.video_text).visibility = View.GONE
            }

        }
        // The set button is enabled with the set2 icon only for type 1; every other type gets the
        // disabled set1 state, which is the same state getuseVideoCoverSuccess switches to.
        if (videoType == 1) {
            findViewById<ImageView>(LiveR.id.video_play_set).isEnabled = true
            findViewById<ImageView>(LiveR.id.video_play_set)
                .setImageResource(R.mipmap.tccl_app_ic_video_set2)
        } else {
            findViewById<ImageView>(LiveR.id.video_play_set).isEnabled = false
            findViewById<ImageView>(LiveR.id.video_play_set)
                .setImageResource(R.mipmap.tccl_app_ic_video_set1)
        }
        VideoPlayerHelper().playLooping(this, findViewById(LiveR.id.mVideoView), path)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_video_play2)
        initTopView()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Wrapped so that a player exception during teardown is printed rather than thrown out of
        // onDestroy; the listeners are cleared before release.
        try {
            if (findViewById<FixedTextureVideoView>(LiveR.id.mVideoView) != null) {
                findViewById<FixedTextureVideoView>(LiveR.id.mVideoView).stopPlayback()

                findViewById<FixedTextureVideoView>(LiveR.id.mVideoView).setOnCompletionListener(null)
                findViewById<FixedTextureVideoView>(LiveR.id.mVideoView).setOnPreparedListener(null)
                findViewById<FixedTextureVideoView>(LiveR.id.mVideoView).release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 这里有重新执行视频的作用
     */
    override fun onRestart() {
        super.onRestart()
        Log.e("videop22", "onrestart")
        // Resumes the video that onStop paused when the user returns to this page.
        if (findViewById<FixedTextureVideoView>(LiveR.id.mVideoView) != null) {
            findViewById<FixedTextureVideoView>(LiveR.id.mVideoView).start()
        }
    }

    override fun onStop() {

        super.onStop()
        if (findViewById<FixedTextureVideoView>(LiveR.id.mVideoView) != null) {
            findViewById<FixedTextureVideoView>(LiveR.id.mVideoView).pause()
        }

    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        showToast(msg)
    }

    override fun showServerError(code: Int, msg: String) {
        showToast(msg)
    }

    /**
     * Pixel width of the decoded frame, 0 until initView decodes it; videoHeight below works the
     * same way.
     */
    private var videoWidth = 0

    private var videoHeight = 0
    fun showLoading() {
    }

    override fun hideLoading() {

    }

    private fun updateVideoView() {

    }

    override fun followOther(data: Long) {
    }

    fun getQuickMatchCfgSuccess(data: QuickMatchCfg) {
    }

    override fun getcancelQuickMatchSuccess(data: RefreshHello) {
    }

    override fun sureExitRoom() {
    }

    override fun getuploadVideoCoverSuccess(data: RefreshHello) {

    }

    /**
     * Shows the server's message and closes the page once the server confirms the deletion.
     */
    override fun getdelVideoCoverSuccess(data: RefreshHello) {
        showToast(data.msg)
        finish()
    }

    override fun getmyVideoCoverListSuccess(data: MyVideoCoverList) {
    }

    override fun getstartQuickMatchSuccess(data: StartMatch) {
    }

    /**
     * After success, the button is switched to the disabled set1 state so the cover now in use
     * cannot be set again.
     */
    override fun getuseVideoCoverSuccess(data: RefreshHello) {
        showToast("使用视频封面成功")
        findViewById<ImageView>(LiveR.id.video_play_set).setImageResource(R.mipmap.tccl_app_ic_video_set1)
        findViewById<ImageView>(LiveR.id.video_play_set).isEnabled = false

    }
}
