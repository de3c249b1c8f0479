/*
 * Base adapter that plays at most one video at a time over a list of VideoPreferenceBean, reusing
 * a single FixedTextureVideoView across rows. playVideo and prepareVideo each release the current
 * video, record the position, container and cover, configure the view and hand it to
 * VideoPlayerHelper, then attach it to the container. pauseVideo and resumeVideo show or hide the
 * cover and update the playing flag. The view, container, cover and flag are shared state, so
 * releaseVideo runs first in both play methods before a new row takes over.
 */
package app.video

import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.dipToPx
import app.ui.setGone
import app.ui.setVisible
import app.util.AppInfo
import app.util.AppLog
import app.util.VideoPlayerHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

/**
 * 视频列表适配器基类
 */
abstract class VideoListAdapter(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<VideoPreferenceBean, BaseViewHolder>(layoutResId) {

    /** 播放帮助类 */
    private val playerHelper = VideoPlayerHelper()

    /** 视频播放控件 */
    var videoView: FixedTextureVideoView? = null
        private set

    /** 视频播放容器 */
    private var container: FrameLayout? = null

    /** 视频封面 */
    private var coverView: ImageView? = null

    /** 是否正在播放 */
    private var playing = false

    /** 当前播放的索引位置 */
    var playingPosition = RecyclerView.NO_POSITION
        private set


    /**
     * 播放视频
     *
     * @param container 视频容器 如果不为空 会将视频添加到容器中
     * @param coverView 视频封面
     * @param fitScreen 适配屏幕
     * @param mute 是否静音
     * @param listener 播放结束监听
     */
    fun playVideo(
        container: FrameLayout?,
        coverView: ImageView? = null,
        playingPosition: Int,
        fitScreen: Boolean = true,
        mute: Boolean = false,
        clickToToggle: Boolean = true,
        listener: MediaPlayer.OnCompletionListener? = null
    ) {
        //释放之前的视频
        releaseVideo()
        // An out-of-range position returns right after releaseVideo, leaving nothing playing and
        // playingPosition at NO_POSITION.
        val model: VideoPreferenceBean = data.getOrNull(playingPosition) ?: return
        //记录播放索引位置
        this.playingPosition = playingPosition
        this.container = container
        this.coverView = coverView
        // The view is created once and then reused. On later calls it is detached by clearing its
        // current parent, because a view can belong to only one parent before addView.
        if (videoView == null) {
            videoView = FixedTextureVideoView(context)
        } else {
            (videoView?.parent as? ViewGroup)?.removeAllViews()
        }
        //是否启用点击播放或停止
        if (clickToToggle) {
            videoView?.setOnClickListener {
                if (playing) {
                    pauseVideo()
                } else {
                    resumeVideo()
                }
            }
        }
        //适配屏幕
        if (fitScreen) {
            val h = AppInfo.getScreenHeight(context)
            val w = AppInfo.getScreenWidth(context)
            // The view is sized to the full screen width and to the screen height plus
            // dipToPx(80). For example, a 1080 x 2340 screen where dipToPx(80) is 240 gives 1080 x
            // 2580.
            videoView?.setFixedSize(w, h + dipToPx(80))
        }
        // The helper's looping argument is true only when listener is null. A non-null listener is
        // also set on the view as its completion callback.
        val isNotLooping = listener != null

        videoView?.setOnCompletionListener(listener)
        playerHelper.playVideo(context, videoView, model.path, fitScreen, mute, !isNotLooping, 0, 0)
        container?.removeAllViews()
        container?.addView(videoView)
        playing = true
    }

    /**
     * 预加载视频
     * @param container 视频容器 如果不为空 会将视频添加到容器中
     * @param coverView 视频封面
     */
    fun prepareVideo(
        container: FrameLayout?,
        coverView: ImageView? = null,
        playingPosition: Int,
        fitScreen: Boolean = true,
        mute: Boolean = false,
        clickToToggle: Boolean = true,
        listener: MediaPlayer.OnCompletionListener? = null,
        resolver: ((Int, () -> Unit) -> Unit)? = null
    ) {
        // Same setup as playVideo, except playResolved is given false and an optional resolver
        // that gets the duration and a callback that resumes playback once the size is known.
        releaseVideo()
        val model: VideoPreferenceBean = data.getOrNull(playingPosition) ?: return
        this.playingPosition = playingPosition
        this.container = container
        this.coverView = coverView
        if (videoView == null) {
            videoView = FixedTextureVideoView(context)
        } else {
            (videoView?.parent as? ViewGroup)?.removeAllViews()
        }
        if (clickToToggle) {
            videoView?.setOnClickListener {
                // Because prepareVideo never sets playing to true, the first tap after it calls
                // resumeVideo rather than pauseVideo.
                if (playing) {
                    pauseVideo()
                } else {
                    resumeVideo()
                }
            }
        }
        if (fitScreen) {
            val h = AppInfo.getScreenHeight(context)
            val w = AppInfo.getScreenWidth(context)
            videoView?.setFixedSize(w, h + dipToPx(80))
        }
        val isNotLooping = listener != null
        videoView?.setOnCompletionListener(listener)
        playerHelper.playResolved(context, videoView, model.path, fitScreen, mute, !isNotLooping, 0, 0, false, resolver)
        container?.removeAllViews()
        container?.addView(videoView)
        // 不设 playing = true
    }

    /** 释放视频 */
    fun releaseVideo() {
        coverView?.setGone()
        // The videoView instance is kept for reuse. It is only released through the helper, the
        // container is cleared and the cover is hidden.
        this.playingPosition = RecyclerView.NO_POSITION
        //释放播放视频资源
        playerHelper.release(videoView)
        playing = false
        //清空视频容器
        container?.removeAllViews()
        AppLog.logError(">>>>>>视频播放回收")
    }

    /** 恢复播放视频 */
    fun resumeVideo() {
        coverView?.setGone()
        videoView?.resume()
        playing = true
    }

    /** 暂停播放视频 */
    fun pauseVideo() {
        // pauseVideo shows the cover over the paused frame and resumeVideo hides it again. Neither
        // checks the current playing state, so repeated calls repeat the player call.
        coverView?.setVisible()
        videoView?.pause()
        playing = false
    }

}
