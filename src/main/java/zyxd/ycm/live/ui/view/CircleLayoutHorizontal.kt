package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The ring of [CircleLayout] seen from the side: children run on a flat ellipse, and the ones in
 * front are drawn larger and on top.
 */
class CircleLayoutHorizontal @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CircleLayout(context, attrs) {

    /** Endless turns, one every [duration] ms. */
    fun rotate(duration: Long, repeatCount: Int) = startRotate(duration, repeatCount)

    fun spin(duration: Long, repeatCount: Int) = startRotate(duration, repeatCount)

    fun pause() = pauseRotate()

    fun resume() = resumeRotate()

    override fun placeChild(child: View, x: Float, y: Float, depth: Float) {
        val cy = height / 2f
        super.placeChild(child, x, cy + (y - cy) * 0.3f, depth)
        val scale = 0.75f + 0.25f * depth
        child.scaleX = scale
        child.scaleY = scale
        child.translationZ = depth
    }
}
