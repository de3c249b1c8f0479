/*
 * Builds the voice bubble content with an icon and a text label, ordered by side. setIsLeft
 * chooses the side and inflateLayout adds the two views in that order, so nothing is shown until
 * inflateLayout is called. A tap and setPlaying share one playing flag that selects the icon.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.R

/**
 * The UI7 voice bubble content: play icon and length, mirrored for the peer's (left) side. A tap
 * toggles playing and tells the listener.
 */
class VoicePlayViewUI7 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface PlayClickListener {
        fun onPlayChanged(isPlaying: Boolean)
    }

    private val iconIv = ImageView(context)
    private val contentTv = TextView(context)
    private var isLeft = true
    private var playing = false
    private var listener: PlayClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setOnClickListener {
            setPlaying(!playing)
            listener?.onPlayChanged(playing)
        }
    }

    /**
     * Only stores the side; the order changes on the next call to inflateLayout.
     */
    fun setIsLeft(left: Boolean) {
        isLeft = left
    }

    /**
     * Orders icon and text for the side set by setIsLeft: icon first on the left side.
     */
    fun inflateLayout() {
        // Removing the views first lets inflateLayout run again, for example after the side has
        // changed, without adding them twice.
        removeAllViews()
        val size = (20 * resources.displayMetrics.density).toInt()
        if (isLeft) {
            addView(iconIv, LayoutParams(size, size))
            addView(contentTv)
        } else {
            addView(contentTv)
            addView(iconIv, LayoutParams(size, size))
        }
        // Sets the icon for the current state, because the icon may have no image before the first
        // layout.
        setPlaying(playing)
    }

    fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
        // Uses the pause resource while playing and the play resource when stopped.
        iconIv.setImageResource(
            if (isPlaying) R.mipmap.tccl_anime_voice_pause else R.mipmap.tccl_app_ic_play_voice
        )
    }

    fun showStopped() = setPlaying(false)

    fun setContent(content: String) {
        contentTv.text = content
    }

    fun setOnPlayClickListener(listener: PlayClickListener?) {
        this.listener = listener
    }
}
