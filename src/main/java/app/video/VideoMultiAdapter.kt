/*
 * Multi-layout counterpart of VideoListAdapter for MultiItemEntity rows, where the caller supplies
 * the video path and an optional pixel size. A single FixedTextureVideoView is tagged with
 * R.id.videoPlayId so that recycleView can find it in a row being recycled and release it. Unlike
 * the list version, releaseVideo drops the view, so playVideo builds a fresh one next time.
 * pauseVideo and resumeVideo check the playing flag, so repeated calls are ignored.
 */
package app.video

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dipToPx
import app.ui.setGone
import app.ui.setVisible
import app.util.AppInfo
import app.util.AppLog
import app.util.VideoPlayerHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

/**
 * 视频多布局适配器基类
 */
abstract class VideoMultiAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    /** 播放帮助类 */
    private val playerHelper = VideoPlayerHelper()

    /** 视频播放控件 */
    private var videoView: FixedTextureVideoView? = null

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
     * 回收播放的视频View
     */
    fun recycleView(convertView: View) {
        val container = convertView.findViewById<FrameLayout>(R.id.contentLayout)
        val videoView = convertView.findViewById<FixedTextureVideoView>(R.id.videoPlayId)
        val playIv = convertView.findViewById<View>(R.id.playIv)

        playIv.setGone()

        // The helper releases whatever view is found in the row. The adapter's own reference is
        // cleared only when that view is the one currently playing, so recycling another row
        // leaves the active video alone.
        playerHelper.release(videoView)
        if (this.videoView == videoView) {
            playingPosition = RecyclerView.NO_POSITION
            this.videoView = null
        }
        container?.removeView(videoView)
    }

    /**
     * 播放视频
     *
     * @param path      视频地址
     * @param container 视频容器
     * @param coverView 视频封面
     * @param fitScreen 适配屏幕
     * @param mute      是否静音
     */
    fun playVideo(
        path: String,
        container: FrameLayout?,
        coverView: ImageView? = null,
        playingPosition: Int,
        fitScreen: Boolean = true,
        mute: Boolean = false,
        clickToToggle: Boolean = true,
        width: Int = 0,
        height: Int = 0,
        listener: MediaPlayer.OnCompletionListener? = null
    ) {
        //释放之前的视频
        releaseVideo()
        //记录播放索引位置
        this.playingPosition = playingPosition

        this.container = container
        this.coverView = coverView

        if (videoView == null) {
            videoView = FixedTextureVideoView(context)
        } else {
            (videoView?.parent as? ViewGroup)?.removeView(videoView)
        }
        videoView?.setVisible()
        // The fixed id lets recycleView find this view again with findViewById in a recycled row.
        videoView?.id = R.id.videoPlayId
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
            videoView?.setFixedSize(w, h + dipToPx(80))
        }
        val isNotLooping = listener != null

        videoView?.setOnCompletionListener(listener)

        playerHelper.playVideo(context, videoView, path, fitScreen, mute, !isNotLooping, width, height)

        // Both dimensions must be nonzero to be used as layout params. For example, width 720 with
        // height 0 falls back to the container's default params.
        if (width != 0 && height != 0) {
            container?.addView(videoView, FrameLayout.LayoutParams(width, height))
        } else {
            container?.addView(videoView)
        }

        playing = true
    }

    /** 释放视频 */
    fun releaseVideo() {
        coverView?.setGone()
        this.playingPosition = RecyclerView.NO_POSITION
        playerHelper.release(videoView)
        videoView?.let { container?.removeView(it) }
        // Setting videoView to null makes the next playVideo construct a new view instead of
        // reusing this one.
        videoView = null
        AppLog.logError(">>>>>>视频播放回收")
    }

    /** 恢复播放视频 */
    fun resumeVideo() {
        if (playing) return
        coverView?.setGone()
        videoView?.resume()
        playing = true
    }

    /** 暂停播放视频 */
    fun pauseVideo() {
        if (!playing) return
        coverView?.setVisible()
        coverView?.bringToFront()
        videoView?.pause()
        playing = false
    }
}
