/*
 * Keeps its state in player, prepared and startWhenPrepared. setVideoPath and
 * onSurfaceTextureAvailable both call openVideo, and the second of the two creates and prepares
 * the player; the prepared callback then runs any start requested earlier. Losing the surface
 * releases the player but keeps the path, so a returning surface reopens the same video from the
 * beginning.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * Video view on a TextureView, sized by setFixedSize rather than by the video. The video opens
 * once both its path and the surface are there; start before it is prepared plays it when ready.
 */
class FixedTextureVideoView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {
    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var path: String? = null
    private var fixedWidth = 0
    private var fixedHeight = 0
    private var prepared = false
    private var startWhenPrepared = false
    private var preparedListener: MediaPlayer.OnPreparedListener? = null
    private var errorListener: MediaPlayer.OnErrorListener? = null
    private var completionListener: MediaPlayer.OnCompletionListener? = null

    init {
        surfaceTextureListener = this
    }

    fun setFixedSize(width: Int, height: Int) {
        fixedWidth = width
        fixedHeight = height
        requestLayout()
    }

    fun setVideoSize(width: Int, height: Int) = setFixedSize(width, height)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            // Both sides must be positive; setFixedSize(720, 0), for example, falls back to normal
            // measuring.
            setMeasuredDimension(fixedWidth, fixedHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        preparedListener = listener
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        errorListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        completionListener = listener
    }

    fun setVideoPath(path: String?) {
        this.path = path
        // A new path cancels any pending start, so order matters: setVideoPath then start plays
        // once prepared, but start then setVideoPath does not.
        startWhenPrepared = false
        openVideo()
    }

    private fun openVideo() {
        val videoPath = path ?: return
        val videoSurface = surface ?: return
        // The old player is released first, so at most one MediaPlayer is held.
        releasePlayer()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setSurface(videoSurface)
            mediaPlayer.setOnPreparedListener {
                prepared = true
                preparedListener?.onPrepared(it)
                if (startWhenPrepared) it.start()
            }
            mediaPlayer.setOnCompletionListener { completionListener?.onCompletion(it) }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                errorListener?.onError(mp, what, extra) ?: true
            }
            mediaPlayer.setDataSource(videoPath)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // A failure in setSurface, setDataSource or prepareAsync is reported as an unknown
            // error with extra 0; the player stays set but never becomes prepared.
            errorListener?.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    fun start() {
        val mediaPlayer = player
        if (prepared && mediaPlayer != null) {
            mediaPlayer.start()
        } else {
            startWhenPrepared = true
        }
    }

    fun setVolume(left: Float, right: Float) {
        player?.setVolume(left, right)
    }

    fun resume() = start()

    fun resumePlayback() = start()

    fun pausePlayback() = pause()

    fun pause() {
        // Clearing the flag also cancels a start requested before preparation finished.
        startWhenPrepared = false
        if (isPlaying) player?.pause()
    }

    val isPlaying: Boolean
        get() = prepared && player?.isPlaying == true

    fun releasePlayer() {
        // startWhenPrepared survives this, so a video started before it was prepared starts again
        // by itself when the surface returns.
        player?.release()
        player = null
        prepared = false
    }

    fun release() {
        startWhenPrepared = false
        releasePlayer()
    }

    fun stopPlayback() = release()

    fun stopPlay() = release()

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        openVideo()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        releasePlayer()
        // Returning true lets the view release the SurfaceTexture itself; the Surface built on it
        // is released here.
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
