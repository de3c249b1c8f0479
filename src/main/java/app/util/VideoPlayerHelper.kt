/*
 * Prepares a FixedTextureVideoView for playback: http URLs go through the cache proxy from
 * VideoPlayerManager and other paths are set directly, then an on-prepared listener seeks to the
 * start and hooks seek-complete and video-size-changed callbacks. Seek completion applies looping,
 * shows the view, starts it when autoPlay is set and sets volume to zero or half; a size change
 * pauses, resizes the view and resumes only with autoPlay. play and playLooping are presets over
 * playVideo, while playResolved hands the resume step to its prepare callback. release stops
 * playback and detaches listeners.
 */
package app.util

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import me.jessyan.autosize.utils.AutoSizeUtils
import app.manager.VideoPlayerManager

/**
 * 公共视频播放类
 */
class VideoPlayerHelper {

    fun release(fixedTextureVideoView: FixedTextureVideoView?) {
        try {
            if (fixedTextureVideoView != null) {
                // Playback is stopped before the completion and prepared listeners are cleared and
                // the player released; any exception along the way is printed and swallowed.
                fixedTextureVideoView.stopPlayback()
                fixedTextureVideoView.setOnCompletionListener(null)
                fixedTextureVideoView.setOnPreparedListener(null)
                fixedTextureVideoView.releasePlayer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 播放视频
     */
    fun play(
        context: Context?,
        fixedTextureVideoView: FixedTextureVideoView?,
        url: String?,
        fixedWidth: Int,
        fixedHeight: Int,
        isMuted: Boolean = true,
        autoPlay: Boolean = true,
        prepareListener: ((duration: Int) -> Unit)? = null,
        startPlatListener: (() -> Unit)? = null
    ) {
        // Fixed sizes are passed through with proxyPlay false, so with both sizes at 0 the view
        // gets half the screen width and 200 dp of height.
        playVideo(
            context = context,
            fixedTextureVideoView = fixedTextureVideoView,
            url = url,
            proxyPlay = false,
            isMuted = isMuted,
            isLooping = true,
            fixedHeight = fixedHeight,
            fixedWidth = fixedWidth,
            autoPlay = autoPlay,
            prepareListener = prepareListener,
            startPlatListener = startPlatListener
        )
    }

    /**
     * 播放视频
     * @param autoPlay 是否立即播放（设为true，则onStartPlatListener变成播放监听）
     * @param startPlatListener 开始播放回调
     */
    fun playLooping(
        context: Context?,
        fixedTextureVideoView: FixedTextureVideoView?,
        url: String?,
        autoPlay: Boolean = true,
        prepareListener: ((duration: Int) -> Unit)? = null, // 视频加载完成后返回视频时长(单位：毫秒)
        startPlatListener: (() -> Unit)? = null // 加载完视频后，自动开始播放加载,如果参数autoPlay=false,则不会调用
    ) {
        // Always unmuted and with no fixed size, so onVideoSizeChanged sizes the view from the
        // screen width and the video height.
        playVideo(
            context = context,
            fixedTextureVideoView = fixedTextureVideoView,
            url = url,
            proxyPlay = true,
            isMuted = false,
            isLooping = true,
            autoPlay = autoPlay,
            prepareListener = prepareListener,
            startPlatListener = startPlatListener
        )
    }

    /**
     * 通用播放逻辑
     * @param proxyPlay 未指定尺寸时，是否按屏幕宽度显示
     * @param autoPlay 是否自动播放
     */
    fun playVideo(
        context: Context?,
        fixedTextureVideoView: FixedTextureVideoView?,
        url: String?,
        proxyPlay: Boolean = true,
        isMuted: Boolean = false,
        isLooping: Boolean = true,
        fixedWidth: Int = 0,
        fixedHeight: Int = 0,
        autoPlay: Boolean = true,
        prepareListener: ((duration: Int) -> Unit)? = null, // 视频加载完成后返回视频时长(单位：毫秒)
        startPlatListener: (() -> Unit)? = null // 加载完视频后，自动开始播放加载,如果参数autoPlay=false,则不会调用
    ) {
        // A missing context, view or URL returns without touching the view or its listeners.
        if (context == null || fixedTextureVideoView == null || url.isNullOrEmpty()) return
        try {
            // Any URL starting with http, https included, is played through the proxy URL; when no
            // proxy is available the method returns before a path or listener is set.
            if (url.startsWith("http")) {
                val proxy = VideoPlayerManager.getInstance().getCache(context)
                if (proxy == null) return
                fixedTextureVideoView.setVideoPath(proxy.getProxyUrl(url))
            } else {
                fixedTextureVideoView.setVideoPath(url)
            }
            fixedTextureVideoView.requestFocus()
            // Nothing plays until the view reports prepared; every option is captured here and
            // applied in onVideoPrepared.
            fixedTextureVideoView.setOnPreparedListener { mp ->
                onVideoPrepared(
                    prepareListener,
                    isLooping,
                    fixedTextureVideoView,
                    autoPlay,
                    isMuted,
                    startPlatListener,
                    fixedWidth,
                    fixedHeight,
                    context,
                    proxyPlay,
                    mp
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 通用播放逻辑
     */
    fun playResolved(
        context: Context?,
        fixedTextureVideoView: FixedTextureVideoView?,
        url: String?,
        proxyPlay: Boolean = true,
        isMuted: Boolean = false,
        isLooping: Boolean = true,
        fixedWidth: Int = 0,
        fixedHeight: Int = 0,
        autoPlay: Boolean = true,
        prepareListener: ((duration: Int, onStartPlatListener: () -> Unit) -> Unit)? = null, // 视频加载完成后返回视频时长(单位：毫秒)
        startPlatListener: (() -> Unit)? = null // 加载完视频后，自动开始播放加载,如果参数autoPlay=false,则不会调用
    ) {
        if (context == null || fixedTextureVideoView == null || url.isNullOrEmpty()) return
        try {
            if (url.startsWith("http")) {
                val proxyUrl: String
                val proxy = VideoPlayerManager.getInstance().getCache(context)
                if (proxy == null) return
                proxyUrl = proxy.getProxyUrl(url)
                fixedTextureVideoView.setVideoPath(proxyUrl)
            } else {
                fixedTextureVideoView.setVideoPath(url)
            }
            // Same proxy and path setup as playVideo, but the size-change step pauses and gives
            // the duration plus a resume callback to prepareListener, which decides when playback
            // continues.
            val listener = MediaPlayer.OnPreparedListener { mp ->
                try {
                    Log.d("VideoDetailsFragment", "视频准备完成")
                    mp.seekTo(0)
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                    mp.setOnSeekCompleteListener { mediaPlayer ->
                        mediaPlayer.setLooping(isLooping)
                        Log.d("VideoDetailsFragment", "视频Seek完成")
                        fixedTextureVideoView.setVisibility(View.VISIBLE)
                        fixedTextureVideoView.setFocusable(true)
                        if (autoPlay) {
                            fixedTextureVideoView.start()
                            startPlatListener?.invoke()
                        }
                        if (isMuted) {
                            mediaPlayer.setVolume(0f, 0f)
                        } else {
                            mediaPlayer.setVolume(0.5f, 0.5f)
                        }
                    }
                    mp.setOnVideoSizeChangedListener { player, width, height ->
                        player.pause()
                        Log.d("VideoDetailsFragment", "视频尺寸变化")
                        // If prepareListener is null the resume callback is never offered and the
                        // player stays paused after a size change; calling it starts the player
                        // and then startPlatListener.
                        prepareListener?.invoke(mp.duration) {
                            mp.start()
                            startPlatListener?.invoke()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            fixedTextureVideoView.setOnPreparedListener(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onVideoPrepared(
        prepareListener: ((duration: Int) -> Unit)?,
        isLooping: Boolean,
        fixedTextureVideoView: FixedTextureVideoView,
        autoPlay: Boolean,
        isMuted: Boolean,
        startPlatListener: (() -> Unit)?,
        fixedWidth: Int,
        fixedHeight: Int,
        context: Context,
        proxyPlay: Boolean,
        mp: MediaPlayer,
    ) {
        try {
            AppLog.logDebug("视频播放 1")
            // The duration goes out before the seek and before the view is made visible.
            prepareListener?.invoke(mp.duration)
            // The setup in startPlayback waits on the seek-complete callback that this seek to 0
            // triggers.
            mp.seekTo(0)
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            mp.setOnSeekCompleteListener { mediaPlayer ->
                startPlayback(
                    isLooping,
                    fixedTextureVideoView,
                    autoPlay,
                    isMuted,
                    startPlatListener,
                    mediaPlayer
                )
            }
            // With autoPlay, both this size path and the seek-complete path start the player and
            // call startPlatListener, so that callback can run more than once per load.
            mp.setOnVideoSizeChangedListener { player, width, height ->
                onVideoSizeChanged(
                    fixedWidth,
                    fixedHeight,
                    fixedTextureVideoView,
                    context,
                    proxyPlay,
                    autoPlay,
                    startPlatListener,
                    player,
                    width,
                    height
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startPlayback(
        looping: Boolean,
        fixedTextureVideoView: FixedTextureVideoView,
        autoPlay: Boolean,
        muted: Boolean,
        listener: (() -> Unit)?,
        mediaPlayer: MediaPlayer
    ) {
        mediaPlayer.setLooping(looping)
        AppLog.logDebug("视频播放 2")
        fixedTextureVideoView.setVisibility(View.VISIBLE)
        fixedTextureVideoView.setFocusable(true)
        if (autoPlay) {
            fixedTextureVideoView.start()
            listener?.invoke()
        }

        // Volume 0.5 on both channels is used whenever not muted.
        if (muted) {
            mediaPlayer.setVolume(0f, 0f)
        } else {
            mediaPlayer.setVolume(0.5f, 0.5f)
        }
    }

    private fun onVideoSizeChanged(
        fixedWidth: Int,
        fixedHeight: Int,
        fixedTextureVideoView: FixedTextureVideoView,
        context: Context,
        proxyPlay: Boolean,
        autoPlay: Boolean,
        listener: (() -> Unit)?,
        mp: MediaPlayer,
        width: Int,
        height: Int
    ) {
        mp.pause()
        AppLog.logDebug("视频播放 3")
        // Only when neither fixed size is positive is the size taken from the screen; otherwise
        // one given dimension fills in the other.
        if (fixedWidth <= 0 && fixedHeight <= 0) {
            val screenWidth = context.resources.displayMetrics.widthPixels
            if (proxyPlay) {
                val screenHeight = context.resources.displayMetrics.heightPixels
                // Full screen width, and the video height capped at the screen height plus 80 dp:
                // a 720-pixel video on a 2000-pixel screen gets 720 + dp2px(80).
                fixedTextureVideoView.setFixedSize(
                    screenWidth, height.coerceAtMost(screenHeight) + AutoSizeUtils.dp2px(context, 80f)
                )
            } else {
                fixedTextureVideoView.setFixedSize(screenWidth / 2, AutoSizeUtils.dp2px(context, 200f))
            }
        } else {
            // A zero side copies the other: (0, 300) gives 300 x 300, (400, 0) gives 400 x 400 and
            // (400, 300) stays as given.
            val targetWidth = if (fixedWidth == 0) fixedHeight else fixedWidth
            fixedTextureVideoView.setFixedSize(targetWidth, if (fixedHeight == 0) targetWidth else fixedHeight)
        }
        // The view is redrawn at its new size before playback resumes.
        fixedTextureVideoView.invalidate()
        // Without autoPlay the pause above holds until something else starts the view.
        if (autoPlay) {
            mp.start()
            listener?.invoke()
        }
    }
}
