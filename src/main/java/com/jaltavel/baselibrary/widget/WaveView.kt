/*
 * Draws two white rings that grow from the centre and fade out, driven by a looping animator.
 * startAnimation and stopAnimation create and clear that animator. onDraw draws nothing while no
 * animator exists.
 */
package com.jaltavel.baselibrary.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Expanding, fading rings from the centre, repeated while the animation runs.
 */
class WaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    fun startAnimation() {
        // Cancels an earlier animator, so that only one animator ever drives the fraction.
        stopAnimation()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        // Clearing the animator and redrawing leaves an empty view, because onDraw returns early
        // once the animator is null.
        animator?.cancel()
        animator = null
        fraction = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null) return
        val maxRadius = minOf(width, height) / 2f
        // Two rings half a cycle apart.
        for (offset in floatArrayOf(0f, 0.5f)) {
            val f = (fraction + offset) % 1f
            // Alpha falls from 160 to 0 as a ring grows. With a fraction of 0.25, one ring is at
            // 25% of the radius with alpha 120, and the other is at 75% with alpha 40.
            paint.alpha = ((1 - f) * 160).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * f, paint)
        }
    }
}
