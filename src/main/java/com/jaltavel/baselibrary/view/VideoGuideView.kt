/*
 * Inflates a layout holding an SVGA animation and dismisses it on touch. When a gesture ends or is
 * cancelled, it stops the animation, hides the animation view and calls dismissListener.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.callback2.Supplier
import app.ui.setGone
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R

class VideoGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var svgaView: SVGAImageView? = null

    var dismissListener: Supplier? = null

    init {
        inflate(context, R.layout.tccl_view_video_guide, this)
        svgaView = findViewById(R.id.svgaView)
    }

    fun stopAnimation() {
        svgaView?.stopAnimation()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                stopAnimation()
                svgaView?.let { setGone(it) }
                dismissListener?.invoke()
            }
        }
        // Returning true consumes every event, including ACTION_DOWN, so the rest of the gesture
        // reaches this view and not the views beneath it.
        return true
    }
}
