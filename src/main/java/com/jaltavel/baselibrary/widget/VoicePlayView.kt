/*
 * Builds in code a row with a play button, a wave image, a duration label and a like control that
 * stays hidden until bind is called. Both taps and the setPlaying calls change the single playing
 * flag. setPlaying keeps the button icon and the wave animation in step with that flag. The icons
 * and the wave drawable come from applyStyle, so setPlaying shows no icon until applyStyle has
 * supplied one.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.bean.PersonaRespond

/**
 * A voice clip's play button, wave and length; a tap toggles playing and tells the listener. The
 * like control beside it is bound by bind().
 */
class VoicePlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface PlayClickListener {
        fun onPlayChanged(isPlaying: Boolean)
    }

    private val buttonIv = ImageView(context)
    private val waveIv = ImageView(context)
    private val durationTv = TextView(context)
    private val likeView = CommonLikeView(context)
    private var playIcon = 0
    private var pauseIcon = 0
    private var playing = false
    private var listener: PlayClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(buttonIv, LayoutParams(size, size))
        addView(waveIv, LayoutParams(LayoutParams.WRAP_CONTENT, size))
        addView(durationTv)
        addView(likeView)
        likeView.visibility = GONE
        // A tap flips the state first and then reports the new value, so the listener receives the
        // state that is now shown.
        setOnClickListener {
            setPlaying(!playing)
            listener?.onPlayChanged(playing)
        }
    }

    @JvmOverloads
    fun applyStyle(playAnimRes: Int, playIconRes: Int, pauseIconRes: Int, textColor: Int = Color.BLACK) {
        waveIv.setImageResource(playAnimRes)
        playIcon = playIconRes
        pauseIcon = pauseIconRes
        durationTv.setTextColor(textColor)
        // Applies the current state again, so the new icons and the new wave drawable match
        // whether a clip is playing.
        setPlaying(playing)
    }

    fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
        // No icon is set until applyStyle supplies one. The wave animates only when its drawable
        // is an AnimationDrawable, and it is started or stopped with the state.
        if (playIcon != 0) buttonIv.setImageResource(if (isPlaying) pauseIcon else playIcon)
        (waveIv.drawable as? AnimationDrawable)?.let {
            if (isPlaying) it.start() else it.stop()
        }
    }

    fun showPlaying() = setPlaying(true)

    fun showStopped() = setPlaying(false)

    fun setContent(duration: Int) {
        // Shows the seconds followed by a double quote mark; for example, 15 is shown as 15".
        durationTv.text = "$duration\""
    }

    /**
     * Shows the time left: total seconds less the seconds already played.
     */
    fun setDuration(totalSeconds: Int, playedSeconds: Int) {
        setContent(totalSeconds - playedSeconds)
    }

    fun setOnPlayClickListener(listener: PlayClickListener?) {
        this.listener = listener
    }

    fun setViewBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    /**
     * Only this call makes the like control visible; it then shows the like state that the control
     * binds from info and userId.
     */
    fun bind(info: PersonaRespond, userId: Long) {
        likeView.visibility = VISIBLE
        likeView.bindLikeState(info, userId)
    }
}
